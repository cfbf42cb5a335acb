/*
 * Robolectric tests for HomeFragment inside MainActivity. startHome seeds stored extremes for
 * level, temperature and voltage in the mpp preferences and stores consent and a launch count. It
 * then builds the activity and sends one ACTION_BATTERY_CHANGED broadcast, idling the main looper
 * so the fragment gets a live reading. The tests check how that reading changes the min/max texts
 * and stored values, the alert buttons, the config dialog that hides cards, a long-press reset,
 * help navigation, and the battery optimisation and release notes prompts. controller and home are
 * set only by startHome, so each test calls it before using them.
 */
package com.dorrovel.batterymonitor.features.home.ui

import org.junit.Rule
import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.dorrovel.batterymonitor.features.app.util.DialogBatteryOptimization
import com.dorrovel.batterymonitor.features.help.ui.HelpFragment
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.ReleaseNotesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * mpp holds each extreme as an int key, with a matching Date key holding a timestamp as a
     * long.
     */
    private val mpp: SharedPreferences = app.getSharedPreferences("com.dorrovel.bamowiplus.mpp", Context.MODE_PRIVATE)
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var home: HomeFragment

    /**
     * launches is written as the launch counter. The optimisation test passes 10, and every other
     * test uses 4.
     */
    private fun startHome(launches: Int = 4) {
        // Seeded ranges: level 60 to 95, temperature 150 to 450 (tenths, shown as 15.0 to 45.0°C)
        // and voltage 3700 to 4000 mV.
        mpp.edit().putInt("minLevel", 60).putInt("maxLevel", 95).putInt("minTemp", 150).putInt("maxTemp", 450)
            .putInt("minVolt", 3700).putInt("maxVolt", 4000).apply {
                listOf("minLevelDate", "maxLevelDate", "minTempDate", "maxTempDate", "minVoltDate", "maxVoltDate")
                    .forEach { putLong(it, 1_700_000_000_000L) }
            }.commit()
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).putInt("launch_counter_v4", launches).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        home = navHost().childFragmentManager.primaryNavigationFragment as HomeFragment
        // a battery reading while charging: 57 %, 31.2 C, 4012 mV
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        // The broadcast is delivered through the main looper, so idling makes the fragment receive
        // it before startHome returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun navHost() =
        controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment

    private fun text(view: android.widget.TextView) = view.text.toString()

    @Test
    fun showsTheReadingsAsNewExtremesBesideTheStoredOnes() {
        startHome()
        val b = home.binding!!
        // A reading past a stored extreme replaces it: 57 is below 60, so it becomes the minimum
        // level. 4012 is above 4000, so it becomes the maximum voltage. 312 lies inside 150 to
        // 450, so both temperature ends keep their stored values.
        assertEquals("57%", text(b.tvMinLevel))
        assertEquals("95%", text(b.tvMaxLevel))
        assertEquals("15.0\u00b0C", text(b.tvMinTemp))
        assertEquals("45.0\u00b0C", text(b.tvMaxTemp))
        assertEquals("3700mV", text(b.tvMinVolt))
        assertEquals("4012mV", text(b.tvMaxVolt))
        // The new extremes are also written back to mpp, not only shown.
        assertEquals(57, mpp.getInt("minLevel", 0))
        assertEquals(4012, mpp.getInt("maxVolt", 0))
    }

    @Test
    fun afterTheBatteryCheckOnlyStoredPowerExtremesShowAValue() {
        // With this flag set, the power row shows only stored extremes: no minimum is stored, so
        // it reads --, and 5000 mW reads 5.00W.
        app.getSharedPreferences("com.dorrovel.bamowiplus.mas", Context.MODE_PRIVATE).edit()
            .putBoolean("MAS_PREF_batteryCheckSuccessful1", true).commit()
        mpp.edit().putInt("maxPowerMilliWatt", 5000).putLong("maxPowerTimestamp", 1_700_000_000_000L).commit()
        startHome()
        assertEquals("--", text(home.binding!!.tvMinPower))
        assertEquals("5.00W", text(home.binding!!.tvMaxPower))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun alertButtonsShowOnAndOffAndTheirWords() {
        app.getSharedPreferences("com.dorrovel.bamowiplus.mas", Context.MODE_PRIVATE).edit().putBoolean("KEY_PREF_NOTIF_LOW_BAT_ALERT", true).commit()
        startHome()
        val b = home.binding!!
        // Each alert icon's second sibling is its label, whose text must equal the icon's content
        // description.
        listOf(b.ivLowBatAlert, b.ivChargeAlarm, b.ivTempAlert).forEach {
            assertEquals(it.contentDescription.toString(), ((it.parent as ViewGroup).getChildAt(1) as TextView).text.toString())
        }
        // Only the low-battery alert is switched on, so its icon must render differently from the
        // temperature icon.
        assertFalse(b.ivLowBatAlert.drawable.toBitmap().sameAs(b.ivTempAlert.drawable.toBitmap()))
    }

    private fun configDialog(): AlertDialog {
        // The config menu item opens an AlertDialog, fetched as the latest dialog Robolectric saw.
        shadowOf(controller.get()).clickMenuItem(R.id.action_config)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun configDialogHidesAndShowsTheCards() {
        startHome()
        var dialog = configDialog()
        // Unchecking the level box is expected to disable the temperature box.
        dialog.findViewById<CheckBox>(R.id.cbHomeLevel)!!.performClick()
        assertEquals(false, dialog.findViewById<CheckBox>(R.id.cbHomeTemperature)!!.isEnabled)
        dialog.findViewById<CheckBox>(R.id.cbHomeCurrent)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With level and current both unchecked, the screen-time card and the min/max card are
        // both hidden.
        assertEquals(View.GONE, home.binding!!.cardScreenTime.visibility)
        assertEquals(View.GONE, home.binding!!.cardMinMax.visibility)

        // Checking current again brings the min/max card back, while screen time stays off, as the
        // stored flag below shows.
        dialog = configDialog()
        dialog.findViewById<CheckBox>(R.id.cbHomeCurrent)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, home.binding!!.cardMinMax.visibility)
        // The flag is read only after pause, the point by which the test expects the setting to be
        // stored.
        controller.pause()
        val asp = app.getSharedPreferences("com.dorrovel.bamowiplus.app.settings", Context.MODE_PRIVATE)
        assertEquals(false, asp.getBoolean("ASP_PREF_showScreenTime", true))
    }

    @Test
    fun longPressResetsOneExtremeToTheReading() {
        startHome()
        // A long press on the max-temperature row opens a dialog, and its neutral button resets
        // only that extreme to the live reading: 312 replaces 450, and the minimum stays 150.
        home.binding!!.rowMaxTemp.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(312, mpp.getInt("maxTemp", 0))
        assertEquals(150, mpp.getInt("minTemp", 0))
        assertEquals("31.2\u00b0C", text(home.binding!!.tvMaxTemp))
    }

    @Test
    fun helpMenuOpensTheHelpDestination() {
        startHome()
        // The action bar must be showing for its menu item to be clicked.
        assertTrue(controller.get().supportActionBar!!.isShowing)
        val navController = navHost().navController
        shadowOf(controller.get()).clickMenuItem(R.id.action_help)
        shadowOf(Looper.getMainLooper()).idle()
        // Both the nav controller's destination and the primary fragment are checked, so the help
        // screen has to be reached and shown.
        assertEquals(R.id.nav_help, navController.currentDestination!!.id)
        assertTrue(navHost().childFragmentManager.primaryNavigationFragment is HelpFragment)
    }

    @Test
    fun offersTheBatteryOptimisationOnceAfterTenStarts() {
        // At 10 launches, the dialog tagged optimize is shown and askedOptimization_4_0 is stored
        // as true.
        startHome(launches = 10)
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("optimize") is DialogBatteryOptimization)
        assertEquals(true, app.getSharedPreferences("com.dorrovel.bamowiplus.app.settings", Context.MODE_PRIVATE)
            .getBoolean("askedOptimization_4_0", false))
    }

    @Test
    fun showsTheReleaseNotesOnceAfterAnUpdate() {
        val asp = app.getSharedPreferences("com.dorrovel.bamowiplus.app.settings", Context.MODE_PRIVATE)
        // A stored releaseNotes value of 5100 leads to the sheet tagged HSRNF, after which the
        // value is rewritten to 5164.
        asp.edit().putInt("releaseNotes", 5100).commit()
        startHome()
        assertTrue(home.parentFragmentManager.findFragmentByTag("HSRNF") is ReleaseNotesFragment)
        assertEquals(5164, asp.getInt("releaseNotes", 0))
    }
}
