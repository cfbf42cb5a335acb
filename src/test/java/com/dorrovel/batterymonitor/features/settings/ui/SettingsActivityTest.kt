/*
 * Robolectric tests that change settings through SettingsActivity's Compose list and its dialogs,
 * then check that each choice reaches where it is used: the theme at the next application start,
 * the start screen in MainActivity's navigation graph, the temperature unit and log duration in a
 * WidgetService already created, and the optimisation entry in the system settings it opens. prefs
 * builds the name of each settings file from a shared prefix and a suffix. pick is the single
 * route the tests take through a dialog: tap the entry, optionally click a radio button, confirm.
 */
package com.dorrovel.batterymonitor.features.settings.ui

import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.dorrovel.batterymonitor.features.charts.ui.ChartFragment
import com.dorrovel.batterymonitor.features.service.WidgetService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()

    // Earlier tests leave their activities behind in a static, which a night mode change recreates.
    @Before
    fun forgetEarlierTests() {
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
    }

    /**
     * prefs("mas"), for instance, opens the file the service reads.
     */
    private fun prefs(name: String) = app.getSharedPreferences("com.dorrovel.bamowiplus.$name", Context.MODE_PRIVATE)

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    // taps the entry and confirms the choice in the dialog it opens
    private fun pick(item: Int, choice: Int?) {
        compose.onNodeWithText(app.getString(item)).performClick()
        compose.waitForIdle()
        // The latest dialog shown is taken to be the one the tap opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A null choice skips the radio button and only confirms the dialog as it opened.
        if (choice != null) dialog.findViewById<RadioButton>(choice)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs what the confirmation posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun darkThemeIsStoredAndAppliedAtTheNextStart() {
        open()
        pick(R.string.settings_item_title_theme, R.id.dialog_theme_dark)
        // The dark choice is stored as 1.
        assertEquals(1, prefs("app.settings").getInt("KEY_PREF_THEME", -1))
        // Night mode is set back to no, so the next check can only pass if onCreate applies the
        // stored theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Running the application's onCreate again applies the stored theme as a new start would.
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun chartAsStartScreenIsWhereMainActivityStarts() {
        open()
        // The chart choice is stored before MainActivity is built.
        pick(R.string.settings_item_title_start_screen, R.id.dialog_startscreen_chart)
        // Consent is stored so MainActivity opens as for a user who has agreed.
        prefs("privacy").edit().putBoolean("app_consent_v4_1", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = main.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // The stored start screen becomes the graph's start destination, and the chart fragment is
        // the one shown.
        assertEquals(R.id.nav_chart, host.navController.graph.startDestinationId)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is ChartFragment)
    }

    @Test
    fun fahrenheitAndLogDurationReachTheService() {
        prefs("mas").edit().putInt("KEY_PREF_NOTIF_TEMP_HIGH", 40).commit()
        // Only created, not started, and before the settings change, so the new values must reach
        // an instance that already exists.
        val service = Robolectric.buildService(WidgetService::class.java).create().get()
        open()
        pick(R.string.settings_item_title_temp_unit, R.id.dialog_temperaturerange_Fahrenheit)
        pick(R.string.settings_item_title_log_duration, R.id.dialog_log_duration_7_days)
        assertEquals(1, service.tempUnit)
        // the threshold was converted with the unit: 40 °C is 104 °F
        assertEquals(1040, service.getHighTempThreshold())
        // The seven day choice sets the log duration to 7.
        assertEquals(7, service.logDuration)
    }

    @Test
    fun optimisationEntryOpensTheSystemSettings() {
        open()
        // This entry's dialog has no choices; confirming it opens the system screen for battery
        // optimisation.
        pick(R.string.optimization_warning, null)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
