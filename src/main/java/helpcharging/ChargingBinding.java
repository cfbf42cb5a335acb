/*
 * Wraps the root of the charging help layout; it keeps no child views.
 */
package helpcharging;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Binding of layout fragment_help_charging.
 */
public final class ChargingBinding {

  private final NestedScrollView rootView;

  private ChargingBinding(NestedScrollView rootView) {
    this.rootView = rootView;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The cast throws ClassCastException unless the view is a NestedScrollView.
   */
  public static ChargingBinding bind(View rootView) {
    return new ChargingBinding((NestedScrollView) rootView);
  }
}
