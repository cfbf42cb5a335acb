/*
 * Wraps the root of the charts help layout; no child views are held.
 */
package helpcharts;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Binding of layout fragment_help_charts.
 */
public final class ChartsBinding {

  private final NestedScrollView rootView;

  private ChartsBinding(NestedScrollView rootView) {
    this.rootView = rootView;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Throws ClassCastException unless the view is a NestedScrollView.
   */
  public static ChartsBinding bind(View rootView) {
    return new ChartsBinding((NestedScrollView) rootView);
  }
}
