/*
 * Sets the shadow BatteryManager's current-now value, runs SetupCurrentActivity for five seconds
 * of looper time and checks what it writes to the "mas" preferences. Those values are the success
 * flag, the milli-amp flag, the polarity flag and the update frequency. One test reaches the
 * activity from Home's battery-check button and uses the intent Main started. Another pauses the
 * activity midway to show that the check waits and then finishes after resume.
 */
package com.dorrovel.batterymonitor.features.batteryidentification.ui

import org.junit.Rule
import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.dorrovel.batterymonitor.features.home.ui.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SetupCurrentActivityTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val mas = app.getSharedPreferences("com.dorrovel.bamowiplus.mas", Context.MODE_PRIVATE)

    /**
     * By default the intent targets the activity directly; the Home test passes the intent Main
     * started instead.
     */
    private fun check(currentNow: Long, intent: Intent = Intent(app, SetupCurrentActivity::class.java)) {
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, currentNow)
        val controller = Robolectric.buildActivity(SetupCurrentActivity::class.java, intent).setup()
        // Advances the paused looper clock by five seconds, running every callback due within it,
        // which is long enough for the check to end in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Takes the activity through the rest of its lifecycle before the test reads the results.
        controller.pause().stop().destroy()
    }

    @Test
    fun homeBatteryCheckStoresMicroAmpsNegativeWhileDischarging() {
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).commit()
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as HomeFragment).binding!!.btnBatteryCheck.performClick()
        val started = shadowOf(main).nextStartedActivity
        // the started activity covers Main, which stops reading the current for Home
        mainController.pause()
        assertEquals(SetupCurrentActivity::class.java.name, started.component!!.className)
        // A reading of −350,000 while discharging stores the milli-amp flag as false and the
        // polarity flag as true, and the next assertions show an update frequency of 1000.
        check(-350_000, started)
        assertEquals(true, mas.getBoolean("MAS_PREF_batteryCheckSuccessful1", false))
        assertEquals(false, mas.getBoolean("MAS_PREF_batteryUnitMilli\u0410mp", true))
        assertEquals(true, mas.getBoolean("MAS_PREF_batteryPolarityPositive", false))
        assertEquals(1000, mas.getInt("MAS_PREF_batteryUpdateFreq", 0))
    }

    @Test
    fun milliAmpsPositiveWhileDischargingAreStoredAsSuch() {
        // A reading of 420 while discharging is stored as milli-amps with the polarity flag false.
        check(420)
        assertEquals(true, mas.getBoolean("MAS_PREF_batteryCheckSuccessful1", false))
        assertEquals(true, mas.getBoolean("MAS_PREF_batteryUnitMilli\u0410mp", false))
        assertEquals(false, mas.getBoolean("MAS_PREF_batteryPolarityPositive", true))
    }

    @Test
    fun noCurrentFailsTheCheck() {
        // A current of zero fails the check.
        check(0)
        assertEquals(false, mas.getBoolean("MAS_PREF_batteryCheckSuccessful1", true))
        // The -1 default shows that the key was actually written, with the value 0.
        assertEquals(0, mas.getInt("MAS_PREF_batteryUpdateFreq", -1))
    }

    @Test
    fun pausedCheckWaitsAndTheResumedOneEndsOnce() {
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -350_000)
        val controller = Robolectric.buildActivity(SetupCurrentActivity::class.java).setup()
        // After 500 ms the check has not ended yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Five more seconds while paused write nothing, so the check does not advance while
        // paused.
        assertFalse(mas.contains("MAS_PREF_batteryCheckSuccessful1"))
        controller.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(true, mas.getBoolean("MAS_PREF_batteryCheckSuccessful1", false))
        // Progress at 100 after resuming shows the check ran to its end.
        assertEquals(100, controller.get().calibrationViewModel.uiState.value.data.progress)
    }
}
