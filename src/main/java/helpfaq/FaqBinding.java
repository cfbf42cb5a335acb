/*
 * Binds the FAQ help layout's header and text views, failing at once when either is absent.
 */
package helpfaq;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dorrovel.batterymonitor.R;

/**
 * Binding of layout fragment_help_faq.
 */
public final class FaqBinding {

  private final NestedScrollView rootView;

  public final TextView header;

  public final TextView text;

  private FaqBinding(NestedScrollView rootView, TextView header, TextView text) {
    this.rootView = rootView;
    this.header = header;
    this.text = text;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FaqBinding bind(View rootView) {
    int id;
    // id holds the last id tried, so after a break it names the missing view. header is checked
    // first, so with both absent the message names header.
    missingId: {
      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }
      return new FaqBinding((NestedScrollView) rootView, header, text);
    }
    // getResourceName turns the id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
