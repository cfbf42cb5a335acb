package Z3

import android.content.SharedPreferences
import com.dorrovel.batterymonitor.features.app.MainActivity

/**
 * A changed extreme or charge value in mppPrefs is published again.
 */
class PrefsChangeListener(val kind: Int, val activity: MainActivity) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        activity.restoreStats()
    }
}
