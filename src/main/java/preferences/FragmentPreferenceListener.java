/*
 * Opens one of three screens from the more list with an explicit intent, the screen being picked
 * by kind.
 */
package preferences;

import android.content.Intent;

import androidx.preference.Preference;

import com.dorrovel.bamowiplus.help.HelpActivity;
import com.dorrovel.bamowiplus.view.more.AboutActivity;
import com.dorrovel.bamowiplus.view.more.SettingsActivity;
import com.dorrovel.bamowiplus.view.more.MoreFragment;

/**
 * kind 0 opens the online manual, 1 the settings, any other value the about screen.
 */
public final class FragmentPreferenceListener implements Preference.OnPreferenceClickListener {

  public final int kind;
  public final MoreFragment fragment;

  public FragmentPreferenceListener(MoreFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    switch (kind) {
      case 0:
        fragment.startActivity(new Intent(fragment.requireContext(), HelpActivity.class));
        break;
      case 1:
        fragment.startActivity(new Intent(fragment.requireContext(), SettingsActivity.class));
        break;
      // Any kind other than 0 and 1 falls through to the about screen.
      default:
        fragment.startActivity(new Intent(fragment.requireContext(), AboutActivity.class));
        break;
    }
    // Returning true marks the click as handled, so the preference's own default action is
    // skipped.
    return true;
  }
}
