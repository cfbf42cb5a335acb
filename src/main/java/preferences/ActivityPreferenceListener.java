/*
 * Handles taps on two entries of the about preferences screen, choosing the action by the kind
 * fixed at construction.
 */
package preferences;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import com.dorrovel.bamowiplus.view.more.AboutActivity;
import com.dorrovel.bamowiplus.view.more.DisclaimerActivity;

/**
 * kind 0 opens the disclaimer screen, any other value the vendor's list of apps.
 */
public final class ActivityPreferenceListener implements Preference.OnPreferenceClickListener {

  public final int kind;
  public final AboutActivity.AboutPreferenceFragment fragment;

  public ActivityPreferenceListener(AboutActivity.AboutPreferenceFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    switch (kind) {
      case 0:
        // This is an explicit intent built from the fragment's context; requireContext throws if
        // the fragment is not attached.
        fragment.startActivity(new Intent(fragment.requireContext(), DisclaimerActivity.class));
        break;
      default:
        fragment.startActivity(
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-vendor.example/apps")));
        break;
    }
    // Returning true marks the click as handled, so the preference's own default action does not
    // run as well.
    return true;
  }
}
