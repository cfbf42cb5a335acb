/*
 * Keeps the root and five views of one onboarding page in final fields, unchanged from the
 * constructor's arguments. No lookup or null check happens, and getRoot returns the stored root.
 */
package databinding;

import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of fragment_onboarding2: the root, the icon between its two spaces and the two intro texts.
 */
public final class OnboardingTwoBinding {

  private final ConstraintLayout rootView;

  public final ImageView ivIcon;

  public final Space spaceLeft;

  public final Space spaceRight;

  public final TextView tvIntro21;

  public final TextView tvIntro22;

  /**
   * The spaces, and the tvIntro21/tvIntro22 texts, are told apart only by their position in the
   * argument list. An argument passed in the wrong slot compiles but binds the wrong view.
   */
  public OnboardingTwoBinding(
      ConstraintLayout root,
      ImageView ivIcon,
      Space spaceLeft,
      Space spaceRight,
      TextView tvIntro21,
      TextView tvIntro22) {
    this.rootView = root;
    this.ivIcon = ivIcon;
    this.spaceLeft = spaceLeft;
    this.spaceRight = spaceRight;
    this.tvIntro21 = tvIntro21;
    this.tvIntro22 = tvIntro22;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
