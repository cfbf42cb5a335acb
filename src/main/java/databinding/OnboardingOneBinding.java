/*
 * Stores the root and five views of one onboarding page exactly as they are passed. Nothing is
 * looked up or checked, so a null argument stays null in its field. getRoot returns the stored
 * root.
 */
package databinding;

import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of fragment_onboarding1: the root, the icon between its two spaces and the two intro texts.
 */
public final class OnboardingOneBinding {

  private final ConstraintLayout rootView;

  public final ImageView ivIcon;

  public final Space spaceLeft;

  public final Space spaceRight;

  public final TextView tvIntro1;

  public final TextView tvIntro2;

  /**
   * The two Space parameters share a type, and so do the two TextView parameters. Passing either
   * pair in swapped order compiles but puts the wrong view behind each name.
   */
  public OnboardingOneBinding(
      ConstraintLayout root,
      ImageView ivIcon,
      Space spaceLeft,
      Space spaceRight,
      TextView tvIntro1,
      TextView tvIntro2) {
    this.rootView = root;
    this.ivIcon = ivIcon;
    this.spaceLeft = spaceLeft;
    this.spaceRight = spaceRight;
    this.tvIntro1 = tvIntro1;
    this.tvIntro2 = tvIntro2;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
