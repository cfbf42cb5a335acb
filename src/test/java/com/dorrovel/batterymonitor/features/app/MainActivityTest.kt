/*
 * Builds MainActivity after presetting the consent flag and the launch counter in the privacy
 * file. The tests check the toolbar and bottom navigation, the switch to the More screen, the
 * hand-off to onboarding, battery data and stored extremes in the view model, fragment-result
 * forwarding, and the optimization dialog's start of the system settings. FreshViewModelsRule
 * resets the static view-model factory, so activity.viewModel is built against this test's
 * application and preferences.
 */
package com.dorrovel.batterymonitor.features.app

import org.junit.Rule
import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.util.DialogBatteryOptimization
import com.dorrovel.batterymonitor.features.more.MoreFragment
import com.dorrovel.batterymonitor.features.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()
    private val privacy = app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE)

    /**
     * The counter starts at 4, so a counted launch shows up as 5.
     */
    private fun start(consent: Boolean): MainActivity {
        privacy.edit().putBoolean("app_consent_v4_1", consent).putInt("launch_counter_v4", 4).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun withConsentShowsToolbarAndBottomNavigationAndCountsTheLaunch() {
        val activity = start(true)
        // The toolbar is the support action bar, titled by the navigation.
        assertEquals(activity.getString(R.string.title_home), activity.binding.toolbar.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nav_view).visibility)
        assertEquals(R.id.nav_home, activity.navView.selectedItemId)
        // 4 + 1 = 5, written back to preferences and also held in the static appStartCounter.
        assertEquals(5, privacy.getInt("launch_counter_v4", 0))
        assertEquals(5, MainActivity.appStartCounter)
    }

    @Test
    fun bottomItemSettingsOpensTheMoreScreen() {
        val activity = start(true)
        activity.navView.selectedItemId = R.id.nav_settings
        // The navigation caused by selecting the item is finished on the main looper, so it is
        // idled before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        assertEquals(R.id.nav_settings, navHost.navController.currentDestination!!.id)
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is MoreFragment)
    }

    @Test
    fun withoutConsentHandsOnToOnboarding() {
        val activity = start(false)
        // Without consent the activity finishes itself during setup and starts onboarding.
        assertTrue(activity.isFinishing)
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun batteryBroadcastReachesTheViewModelWithTheStoredExtremes() {
        // The minimum level of 12 is kept in the "mpp" file, which the view model reads for its
        // stats.
        app.getSharedPreferences("com.dorrovel.bamowiplus.mpp", Context.MODE_PRIVATE).edit()
            .putInt("minLevel", 12).commit()
        val activity = start(true)
        // The intent has no status extra, so only the AC plug marks the device as charging.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 57)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = activity.viewModel
        // Level, temperature and voltage arrive unchanged, in raw units; 312 is tenths of a
        // degree.
        assertEquals(57, viewModel.level.value)
        assertEquals(312, viewModel.temperature.value)
        assertEquals(4012, viewModel.voltage.value)
        assertEquals(12, viewModel.minMaxStats.value!!.minLevel)
        // No stored start level while charging: the current level stands in.
        assertEquals(57, viewModel.chargingInfo.value!!.startLevel)
    }

    @Test
    fun pickerResultReachesTheSheetsResultKey() {
        val activity = start(true)
        var picked = 0
        // The activity is the lifecycle owner and is resumed after setup, so the result reaches
        // this listener at once.
        activity.supportFragmentManager.setFragmentResultListener("REQUEST_KEY_HIGH_TEMP", activity) { _, bundle ->
            picked = bundle.getInt("PICKER_VALUE")
        }
        // 43 is forwarded under the key "REQUEST_KEY_HIGH_TEMP", in the bundle entry
        // "PICKER_VALUE".
        activity.onHighTempLimitPickerResult(43)
        assertEquals(43, picked)
    }

    @Test
    fun optimizationDialogOpensTheSystemSettings() {
        val activity = start(true)
        DialogBatteryOptimization(false).show(activity.supportFragmentManager, "optimize")
        // show() commits the dialog fragment asynchronously, so idling creates its dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("optimize") as DialogBatteryOptimization
        // The button is looked up in the shown dialog and asserted non-null before it is clicked.
        val button: Button? = (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        assertNotNull(button)
        button!!.performClick()
        // Runs any work posted by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
