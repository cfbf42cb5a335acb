/*
 * Opens MainActivity on its home tab after posting a sticky battery broadcast. It then checks the
 * HomeFragment text views against that reading and against extremes and charge data preset in two
 * preference files. home takes a launch number so the battery-optimisation prompt can be tested on
 * either side of the fifth launch, and freshStatics resets MainActivity's statics and night mode
 * before each test. Other tests reset the temperature extremes through a confirmation dialog and
 * accept the optimisation prompt.
 */
package com.dorrovel.bamowiplus.view.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.ui.UiUtils
import com.dorrovel.bamowiplus.MainActivity
import com.dorrovel.bamowiplus.freshStatics
import com.dorrovel.batterymonitor.FreshViewModelsRule
import com.dorrovel.batterymonitor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * One hour in milliseconds, used to place the preset dates in the past.
     */
    private val hour = 3_600_000L

    @Before
    fun resetStatics() = freshStatics()

    /**
     * The counter is stored as launches - 1 because starting the activity adds one: home(5) stores
     * 4, and the activity sees its fifth launch.
     */
    private fun home(launches: Int = 1): Pair<MainActivity, HomeFragment> {
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("consent", true).putInt("launch_counter", launches - 1).commit()
        // Sticky, so the reading is already there when the activity registers for
        // ACTION_BATTERY_CHANGED; a plain broadcast sent before launch would be missed.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the queued work so the home fragment has shown the reading before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return activity to navHost.childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    private fun text(home: HomeFragment, id: Int) = home.requireView().findViewById<android.widget.TextView>(id).text.toString()

    @Test
    fun showsTheLiveReadingTheExtremesWithTheirDatesAndTheLastCharge() {
        val now = System.currentTimeMillis()
        prefs.edit().putString("KEY_PREF_TEMP_UNIT", "1").putInt("minLevel", 12).putLong("minLevelDate", now - 30 * hour)
            .putInt("maxVolt", 4350).putLong("maxVoltDate", now - 5 * hour).commit()
        app.getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE).edit()
            .putLong("lastChargingStarted", now - 3 * hour).putInt("batStartLevel", 40)
            .putLong("lastChargingStopped", now - 2 * hour).putInt("batStopLevel", 80).commit()
        val home = home().second
        assertEquals("57%", text(home, R.id.tvLevel))
        // Unit "1" gives Fahrenheit: 312 tenths is 31.2 °C, and 31.2 × 9/5 + 32 = 88.16, which
        // shows as 88.2.
        assertEquals(String.format("%.1f", 88.2f) + "\u00b0F", text(home, R.id.tvTemp))
        // 4012 mV shows as 4.012 V; formatting with the default locale keeps the expected decimal
        // separator the same as in the view.
        assertEquals(String.format("%.3f", 4.012f) + "V", text(home, R.id.tvVoltage))
        assertEquals(app.getString(R.string.charger_USB), text(home, R.id.tvCharger))
        assertEquals(app.getString(R.string.bat_condition_good), text(home, R.id.tvHealth))
        assertEquals("12%", text(home, R.id.tvLevelMin))
        // Dates are compared with the output of UiUtils.formatTime rather than fixed text, so the
        // check does not depend on the clock or locale.
        assertEquals(UiUtils.formatTime(app, now - 30 * hour), text(home, R.id.tvLevelMinDate))
        assertEquals(String.format("%.3f", 4.35f) + "V", text(home, R.id.tvVoltMax))
        assertEquals(UiUtils.formatTime(app, now - 5 * hour), text(home, R.id.tvVoltMaxDate))
        val charge = text(home, R.id.tvLastCharging)
        // The session went from 40% to 80% in one hour (started 3 h ago, stopped 2 h ago), hence
        // 40%/h. The message argument makes a failure show the full text.
        assertTrue(charge, charge.contains(". Charged ") && charge.contains("40%") && charge.contains("80%") && charge.contains("(40%/h)"))
    }

    @Test
    fun resettingTheTemperatureExtremesSetsThemToTheCurrentReading() {
        // The preset extremes differ from the current 312, so the reset is visible.
        prefs.edit().putInt("minTemp", 150).putInt("maxTemp", 420).commit()
        val (activity, home) = home()
        home.requireView().findViewById<View>(R.id.ibResetTemp).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation dialog is added to the activity's fragment manager under the tag
        // resetLongTerm.
        val dialog = activity.supportFragmentManager.findFragmentByTag("resetLongTerm") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(312, prefs.getInt("minTemp", 0))
        assertEquals(312, prefs.getInt("maxTemp", 0))
        // After the reset, both extremes show the same text.
        assertEquals(text(home, R.id.tvTempMin), text(home, R.id.tvTempMax))
    }

    @Test
    fun fromTheFifthLaunchTheOptimisationPromptOpensTheSystemSettingsOnce() {
        val activity = home(launches = 5).first
        // At launch five the prompt appears on its own under the tag optimize, and
        // askedOptimization is already set before it is answered.
        val dialog = activity.supportFragmentManager.findFragmentByTag("optimize") as DialogFragment
        assertTrue(prefs.getBoolean("askedOptimization", false))
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Accepting starts the system settings screen for ignoring battery optimisation.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun beforeTheFifthLaunchNoOptimisationPrompt() {
        // Four launches leave no prompt.
        assertNull(home(launches = 4).first.supportFragmentManager.findFragmentByTag("optimize"))
    }
}
