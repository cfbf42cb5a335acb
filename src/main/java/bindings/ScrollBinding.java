package bindings;

import androidx.core.widget.NestedScrollView;

/**
 * Binding of a help page whose root is a NestedScrollView.
 */
public final class ScrollBinding {

  private final NestedScrollView rootView;

  public ScrollBinding(NestedScrollView rootView) {
    this.rootView = rootView;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }
}
