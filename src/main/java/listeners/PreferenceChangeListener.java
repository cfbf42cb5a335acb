/*
 * Makes a HomeFragment re-read its stored stats whenever any key in the watched shared preferences
 * changes. The key and the preferences object passed in are ignored.
 */
package listeners;

import android.content.SharedPreferences;

import com.dorrovel.bamowiplus.view.home.HomeFragment;

public final class PreferenceChangeListener
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  public final HomeFragment fragment;

  public PreferenceChangeListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    fragment.readStoredStats();
  }
}
