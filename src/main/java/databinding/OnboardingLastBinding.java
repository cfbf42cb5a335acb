/*
 * Holds the root and seven views of one onboarding page as final fields. The constructor performs
 * no lookup and no checks, so the caller must find each view and pass it in this parameter order.
 * getRoot returns the stored root.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the old last onboarding page: agree-and-start image button, privacy-policy button,
 * the icon between its two spaces and two texts.
 */
public final class OnboardingLastBinding {

  private final ConstraintLayout rootView;

  public final ImageView btAgreeAndStart;

  public final Button btPrivacyPolicy;

  public final ImageView ivIcon;

  public final Space spaceLeft;

  public final Space spaceRight;

  public final TextView textView;

  public final TextView tvIntro1;

  /**
   * Arguments are assigned one to one. Swapping two of the same type, such as spaceLeft and
   * spaceRight or textView and tvIntro1, still compiles but binds the wrong view to each name.
   */
  public OnboardingLastBinding(
      ConstraintLayout root,
      ImageView btAgreeAndStart,
      Button btPrivacyPolicy,
      ImageView ivIcon,
      Space spaceLeft,
      Space spaceRight,
      TextView textView,
      TextView tvIntro1) {
    this.rootView = root;
    this.btAgreeAndStart = btAgreeAndStart;
    this.btPrivacyPolicy = btPrivacyPolicy;
    this.ivIcon = ivIcon;
    this.spaceLeft = spaceLeft;
    this.spaceRight = spaceRight;
    this.textView = textView;
    this.tvIntro1 = tvIntro1;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
