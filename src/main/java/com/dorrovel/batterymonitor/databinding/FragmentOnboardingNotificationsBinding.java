/*
 * Binds the notification onboarding page, finding its button and then its text view by id. If the
 * button is missing, the error names the button and the text view is never looked up.
 */
package com.dorrovel.batterymonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrovel.batterymonitor.R;

/**
 * Binding of layout fragment_onboarding_notifications.
 */
public final class FragmentOnboardingNotificationsBinding {

  private final LinearLayout rootView;

  public final Button button;

  public final TextView textView;

  private FragmentOnboardingNotificationsBinding(LinearLayout rootView, Button button,
      TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOnboardingNotificationsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is only used when attachToParent is true, and the view is then added by hand, so
    // a null parent works only with false.
    View root = inflater.inflate(R.layout.fragment_onboarding_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOnboardingNotificationsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }
      // Reached only when both lookups succeed; the unchecked cast requires a LinearLayout root.
      return new FragmentOnboardingNotificationsBinding((LinearLayout) rootView, button, textView);
    }
    // getResourceName turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
