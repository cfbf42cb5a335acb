/*
 * Holds six views of one rewarded-screen layout as final fields. The constructor only stores what
 * it is given and looks nothing up, so the caller must find each view and pass it in this
 * parameter order. A null argument stays null in its field. getRoot returns the stored root.
 */
package data;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

/**
 * The views of rewarded_fragment that the rewarded screen binds.
 */
public final class RewardedFragmentBinding {

  /**
   * The root is private, so callers reach it only through getRoot. That method returns the same
   * ConstraintLayout that was passed in.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton button;

  public final ProgressBar progressBar;

  public final SwipeRefreshLayout refreshLayout;

  public final TextView subtitle2;

  public final TextView textTimestamp;

  public RewardedFragmentBinding(ConstraintLayout rootView, MaterialButton button, ProgressBar progressBar,
      SwipeRefreshLayout refreshLayout, TextView subtitle2, TextView textTimestamp) {
    this.rootView = rootView;
    this.button = button;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.subtitle2 = subtitle2;
    this.textTimestamp = textTimestamp;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
