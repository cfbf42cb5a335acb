/*
 * Launches MainActivity under Robolectric with the privacy preferences preset and checks what
 * happens on start. With consent, the widget service starts and the launch counter rises both in
 * the privacy file and in MainActivity.launchCount. The theme preference also sets the night mode,
 * and the bottom navigation switches among the four tab fragments. Without consent, only the
 * onboarding activity starts, and agreeing on its last page stores consent and restarts
 * MainActivity. A third test sends a battery broadcast and checks that the activity's view model
 * holds the reading together with limits and charge data from two preference files.
 */
package com.dorrovel.bamowiplus

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.dorrovel.bamowiplus.view.alerts.AlertsFragmentHolder
import com.dorrovel.bamowiplus.view.charts.ChartsFragmentHolder
import com.dorrovel.bamowiplus.view.home.HomeFragment
import com.dorrovel.bamowiplus.view.more.MoreFragment
import com.dorrovel.bamowiplus.view.onboarding.OnBoardingActivity
import com.dorrovel.bamowiplus.widget.WidgetService
import com.dorrovel.batterymonitor.FreshViewModelsRule
import com.dorrovel.batterymonitor.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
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
import org.robolectric.annotation.Config

/**
 * Earlier tests leave their activities behind in a static, which a night mode change recreates;
 * MainActivity's launch count and consent are statics too.
 */
fun freshStatics() {
    (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        .apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
    // The delegates are cleared first because setting the default night mode applies to every
    // registered delegate, which would recreate leftover activities.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    // Both are statics, so without this reset a test would see the previous test's consent and
    // count.
    MainActivity.consentGiven = false
    MainActivity.launchCount = 0
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The preference file whose consent and launch_counter values the tests preset and then read
     * back.
     */
    private val privacy = app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE)

    /**
     * Runs both before and after each test, so neither an earlier test nor this one leaves night
     * mode, delegates or counters behind.
     */
    @Before
    @After
    fun resetStatics() = freshStatics()

    private fun start(consent: Boolean): MainActivity {
        // The counter is preset to 2, so one launch leaves 3 both in the file and in
        // MainActivity.launchCount, as the first test checks. commit makes both values readable
        // before the activity is built.
        privacy.edit().putBoolean("consent", consent).putInt("launch_counter", 2).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Runs the work queued on the main looper, such as the navigation transaction after a tab is
     * selected.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // The dark theme on a night configuration: the night mode set in onResume changes nothing there,
    // so the activity is not recreated.
    @Test
    @Config(qualifiers = "night")
    fun withConsentStartsTheServiceCountsTheLaunchAndNavigatesItsFourTabs() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("KEY_PREF_THEME", "1").commit()
        val activity = start(true)
        // nextStartedService and nextStartedActivity take recorded intents off a queue, so the
        // null check below means no onboarding was started.
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(3, privacy.getInt("launch_counter", 0))
        assertEquals(3, MainActivity.launchCount)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // Home is visited last, so the loop also checks switching back to the tab shown at start.
        for ((item, screen) in listOf(R.id.navigation_charts to ChartsFragmentHolder::class.java,
                R.id.navigation_alerts to AlertsFragmentHolder::class.java, R.id.navigation_more to MoreFragment::class.java,
                R.id.navigation_home to HomeFragment::class.java)) {
            navView.selectedItemId = item
            idle()
            // primaryNavigationFragment is the destination the NavHostFragment currently shows.
            assertEquals(screen, navHost.childFragmentManager.primaryNavigationFragment!!.javaClass)
        }
    }

    @Test
    fun withoutConsentOpensTheOnboardingOnceAndAgreeingOpensTheMainScreen() {
        start(false)
        val onboarding = shadowOf(app).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, onboarding.component!!.className)
        // Null here means the onboarding was started only once.
        assertNull(shadowOf(app).nextStartedActivity)
        val pages = Robolectric.buildActivity(OnBoardingActivity::class.java, onboarding).setup().get()
        // Jumps to the third page without animation, where the agree button sits; idling lets the
        // pager lay out that page.
        pages.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        idle()
        pages.findViewById<View>(R.id.btAgreeAndStart).performClick()
        assertTrue(privacy.getBoolean("consent", false))
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The flag is tested by mask because other flags may be set as well.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun batteryBroadcastReachesTheViewModelWithTheStoredLimitsAndChargeData() {
        // Limits and charge data are stored before launch so the view model can load them when it
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("minLevel", 12).commit()
        app.getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE).edit()
            .putInt("batStartLevel", 40).putInt("batStopLevel", 80).commit()
        val viewModel = start(true).getViewModel()
        // Temperature and voltage are given in BatteryManager's tenths of a degree and millivolts;
        // only the level is asserted.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4012))
        idle()
        assertEquals(57, viewModel.batteryInfo.value!!.level)
        assertEquals(57, viewModel.currentLevel)
        assertEquals(12, viewModel.batteryLimits.value!!.levelMin)
        // 80 is the stop level preset in the charging file above.
        assertEquals(80, viewModel.chargeSession.value!!.stopLevel)
    }
}
