/*
 * Handles three entries of the more list: the tutorial, sharing the store link, or the export
 * screen, chosen by kind.
 */
package preferences;

import android.content.Intent;

import androidx.preference.Preference;

import com.dorrovel.bamowiplus.help.TutorialActivity;
import com.dorrovel.bamowiplus.view.more.ExportActivity;
import com.dorrovel.bamowiplus.view.more.MoreFragment;

/**
 * kind 0 opens the tutorial, 1 shares the app's store link, any other value the export screen.
 */
public final class MorePreferenceListener implements Preference.OnPreferenceClickListener {

  public final int kind;
  public final MoreFragment fragment;

  public MorePreferenceListener(MoreFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    switch (kind) {
      case 0:
        fragment.startActivity(new Intent(fragment.requireContext(), TutorialActivity.class));
        break;
      case 1:
        // A plain-text send intent carries the store link for the running package.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=" + fragment.requireContext().getPackageName());
        // createChooser with a null title shows the system picker each time instead of going
        // straight to a remembered app.
        fragment.startActivity(Intent.createChooser(share, null));
        break;
      default:
        fragment.startActivity(new Intent(fragment.requireContext(), ExportActivity.class));
        break;
    }
    // Returning true marks the click as handled.
    return true;
  }
}
