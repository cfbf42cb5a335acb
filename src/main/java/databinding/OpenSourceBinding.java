package databinding;

import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of fragment_open_source: the root and the button that opens the licence list.
 */
public final class OpenSourceBinding {

  private final ScrollView rootView;

  public final MaterialButton btMoreLicenses;

  public OpenSourceBinding(ScrollView root, MaterialButton btMoreLicenses) {
    this.rootView = root;
    this.btMoreLicenses = btMoreLicenses;
  }

  public ScrollView getRoot() {
    return rootView;
  }
}
