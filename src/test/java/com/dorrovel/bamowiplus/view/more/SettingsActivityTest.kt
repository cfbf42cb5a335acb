/*
 * Drives the settings activity under Robolectric by clicking the General entry in the top-level
 * list, which replaces that list fragment in R.id.settings with the General fragment. Each test
 * then works on one preference of that fragment. The first test picks the second temperature-unit
 * value and checks that both stored temperature limits are rewritten, and that navigating up
 * restores the activity's own title. The second test follows the battery-optimization entry
 * through its confirmation dialog to the system settings intent.
 */
package com.dorrovel.bamowiplus.view.more

import android.content.DialogInterface
import android.provider.Settings
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.dorrovel.batterymonitor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * Built and set up as an instance field, so every test method gets a fresh activity, because
     * JUnit makes a new test instance per method.
     */
    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun openGeneral(): SettingsActivity.GeneralFragment {
        val list = activity.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        list.findPreference<Preference>("KEY_PREF_GENERAL")!!.performClick()
        // The fragment replacement is committed on the main looper, so it must be idled first;
        // otherwise the cast below would still find the list fragment.
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsActivity.GeneralFragment
    }

    @Test
    fun switchingToFahrenheitConvertsTheStoredTemperatureLimits() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        prefs.edit().putInt("KEY_PREF_NOTIF_TEMP_LOW", 15).putInt("KEY_PREF_NOTIF_TEMP_HIGH", 36).commit()
        val general = openGeneral()
        assertEquals("General", activity.title.toString())
        val unit = general.findPreference<ListPreference>("KEY_PREF_TEMP_UNIT")!!
        // Mirrors what a ListPreference click does: the change listener runs first and can convert
        // the limits, and the value is written only if the listener returns true.
        if (unit.callChangeListener("1")) unit.value = "1"
        assertEquals("1", prefs.getString("KEY_PREF_TEMP_UNIT", null))
        // 15 °C gives 15 × 9/5 + 32 = 59 °F. 36 °C gives 96.8 °F, and the assertion on the next
        // line shows it is stored as 97.
        assertEquals(59, prefs.getInt("KEY_PREF_NOTIF_TEMP_LOW", 0))
        assertEquals(97, prefs.getInt("KEY_PREF_NOTIF_TEMP_HIGH", 0))
        // Going up pops the General fragment, so the title is again the activity's own string
        // resource.
        activity.onSupportNavigateUp()
        assertEquals(activity.getString(R.string.title_activity_settings), activity.title.toString())
    }

    @Test
    fun optimizationEntryOpensTheSystemsBatteryOptimizationSettings() {
        openGeneral().findPreference<Preference>("KEY_PREF_OPTIMIZATION")!!.performClick()
        ShadowLooper.idleMainLooper()
        // The dialog fragment is found by the tag "optimizeInSettings". The cast to the appcompat
        // AlertDialog is what makes getButton available.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("optimizeInSettings") as DialogFragment).dialog as AppCompatAlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
