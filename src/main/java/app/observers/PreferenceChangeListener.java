package app.observers;

import android.content.SharedPreferences;

import com.dorrovel.bamowiplus.MainActivity;

/**
 * MainActivity's listener on the default preferences: any change (the service's new extremes, a
 * reset on Home) reloads the stored limits and charge data into the view model.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MainActivity activity;

    public PreferenceChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        activity.loadBatteryData();
    }
}
