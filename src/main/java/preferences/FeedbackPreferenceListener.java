/*
 * Handles two entries of the more screen: writing a mail through UiUtils.sendEmail, or opening
 * this app's store page with a view intent.
 */
package preferences;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import com.dorrovel.batterymonitor.R;

import app.ui.UiUtils;

import com.dorrovel.bamowiplus.view.more.MoreFragment;

/**
 * kind 0 writes a feedback mail, any other value opens the app's store page.
 */
public final class FeedbackPreferenceListener implements Preference.OnPreferenceClickListener {

  public final int kind;
  public final MoreFragment fragment;

  public FeedbackPreferenceListener(MoreFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    switch (kind) {
      case 0:
        UiUtils.sendEmail(
            fragment.requireActivity(), "", fragment.getString(R.string.no_email_app_found));
        break;
      default:
        // The store link ends with the running package name, so each build with another
        // application id points to its own listing.
        fragment.startActivity(
            new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "https://play.google.com/store/apps/details?id="
                        + fragment.requireContext().getPackageName())));
        break;
    }
    // Returning true marks the click as handled, so the preference does not also start its own
    // intent or fragment.
    return true;
  }
}
