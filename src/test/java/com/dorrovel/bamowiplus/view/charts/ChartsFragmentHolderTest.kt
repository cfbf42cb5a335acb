/*
 * Checks the charts tab of MainActivity against two stored battery readings, one 30 hours and one
 * 1 hour old. Before each test the singletons are cleared and the readings inserted on
 * AppDatabase.ioExecutor. openCharts selects the tab, page moves the pager and finds the page by
 * its tag, and sets polls until a chart has loaded its data. The tests cover the three tab pages
 * and their 24 h and 72 h ranges, and the level overlay on the temperature chart, toggled from the
 * action bar and kept in preferences. They also cover the single overview page shown when
 * KEY_PREF_CHARTS_ON_ONE is set.
 */
package com.dorrovel.bamowiplus.view.charts

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.chart.ChartsOverviewFragment
import app.chart.HistoryFragment
import app.temperature.HintFragment
import com.dorrovel.bamowiplus.MainActivity
import com.dorrovel.bamowiplus.db.AppDatabase
import com.dorrovel.batterymonitor.FreshViewModelsRule
import com.dorrovel.batterymonitor.R
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import entity.BatteryLogEntry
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
import repository.BatteryDao
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ChartsFragmentHolderTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * 30 h old lies outside a 24 h window but inside 72 h, which the range checks rely on.
     */
    private val old = System.currentTimeMillis() - 30 * 3600000L
    private val recent = System.currentTimeMillis() - 3600000L

    // Two readings, 30 h and 1 h old, in the other version's database of this test's application.
    @Before
    fun storeReadings() {
        // Clearing both singletons makes getInstance build them against this test's application
        // rather than one from an earlier test.
        BatteryDao.INSTANCE = null
        AppDatabase.INSTANCE = null
        val log = BatteryDao.getInstance(app).database.sessionDao()
        // The rows are inserted on the same executor the charts load from, and get() blocks until
        // both are stored, so no test starts before they exist.
        AppDatabase.ioExecutor.submit {
            // Temperature is in tenths of a degree and voltage in millivolts: 305 and 4150 appear
            // on the charts as 30.5 and 4.15.
            log.insertSession(BatteryLogEntry(0, old, 90, 305, 4150, ""))
            log.insertSession(BatteryLogEntry(0, recent, 80, 312, 4012, ""))
        }.get()
        // With consent stored, MainActivity shows its tabs rather than the onboarding.
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit().putBoolean("consent", true).commit()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * An activity is built only when none is passed; the overlay test passes its own to reopen the
     * tab in the same activity.
     */
    private fun openCharts(activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): ChartsFragmentHolder {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_charts
        idle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return navHost.childFragmentManager.primaryNavigationFragment as ChartsFragmentHolder
    }

    private fun page(holder: ChartsFragmentHolder, position: Int): HistoryFragment {
        holder.viewPager.currentItem = position
        idle()
        // FragmentStateAdapter tags each page "f" plus its item id, which equals the position when
        // the adapter keeps the default ids.
        return holder.childFragmentManager.findFragmentByTag("f$position") as HistoryFragment
    }

    // The rows load on AppDatabase.ioExecutor: wait until the chart's first set has the count (and
    // the chart the number of sets, where given).
    private fun sets(chart: LineChart, points: Int, count: Int = 0): List<List<Pair<Float, Float>>> {
        // Polls for up to 5 s, sleeping 20 ms and idling the main looper each round so results
        // posted back from the executor are delivered.
        val until = System.currentTimeMillis() + 5000
        // A count of 0 skips the set-count check; otherwise both the first set's size and the
        // number of sets must match.
        while ((chart.data?.getDataSetByIndex(0)?.values?.size != points || count > 0 && chart.data.dataSetCount != count)
            && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            idle()
        }
        // Each set is returned as (x, y) pairs; after a timeout the values are returned as they
        // are, and the caller's assertion reports the mismatch.
        return (0 until chart.data.dataSetCount).map { i -> chart.data.getDataSetByIndex(i).values.map { it.x to it.y } }
    }

    @Test
    fun pagesHoldTheReadingsOfTheChosenRangeWithDayLinesAndTheHint() {
        // Both flags are preset: the level overlay on and the day lines drawn.
        prefs.edit().putBoolean("showLevelTemp", true).putBoolean("day_line_switch", true).commit()
        val holder = openCharts()
        assertEquals(listOf("Temperature", "Level (%)", "Voltage (V)"), (0 until holder.tabLayout.tabCount).map { holder.tabLayout.getTabAt(it)!!.text.toString() })
        val temperature = page(holder, 0)
        // 24 h at first: the recent reading, with the level overlay on the right axis.
        assertEquals(listOf(listOf(recent.toFloat() to 31.2f), listOf(recent.toFloat() to 80f)), sets(temperature.chart!!, 1))
        // The first visit shows a hint dialog tagged "hint"; confirming it must store
        // firstTimeHist.
        val hint = temperature.childFragmentManager.findFragmentByTag("hint") as HintFragment
        (hint.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(prefs.getBoolean("firstTimeHist", false))

        // bt4 switches to the 72 h range, so the 30 h reading now appears as well.
        temperature.rootView.findViewById<View>(R.id.bt4).performClick()
        val x = listOf(old.toFloat(), recent.toFloat())
        assertEquals(listOf(listOf(x[0] to 30.5f, x[1] to 31.2f), listOf(x[0] to 90f, x[1] to 80f)), sets(temperature.chart!!, 2))
        // 72 h: lines at the starts of the last four days, named by their weekday.
        val day = SimpleDateFormat("EEE", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The day lines are the chart's last four limit lines, each labelled with the UTC weekday
        // of recent minus 0 to 3 days.
        assertEquals((0..3).map { day.format(recent - it * 86400000L) }, temperature.chart!!.xAxis.limitLines.takeLast(4).map { it.label })
        // The level and voltage pages also show both readings, so the range chosen on the
        // temperature page applies to them too; voltage is shown in volts.
        assertEquals(listOf(listOf(x[0] to 90f, x[1] to 80f)), sets(page(holder, 1).chart!!, 2))
        assertEquals(listOf(listOf(x[0] to 4.15f, x[1] to 4.012f)), sets(page(holder, 2).chart!!, 2))
    }

    // The toggle as the action bar shows it, once the menu of the page in front is built.
    private fun levelToggle(holder: ChartsFragmentHolder): View? {
        idle()
        // Null when the item is missing or hidden, which is how the other pages and the overview
        // mode are checked.
        return holder.requireActivity().findViewById<View>(R.id.action_toggle_level)?.takeIf { it.isShown }
    }

    @Test
    fun levelToggleInTheActionBarSwitchesTheTemperatureOverlayAndIsStored() {
        val holder = openCharts()
        val activity = holder.requireActivity() as MainActivity
        val temperature = page(holder, 0)
        // The overlay preference is not preset here, so only the temperature set is drawn.
        assertEquals(1, sets(temperature.chart!!, 1).size)
        levelToggle(holder)!!.performClick()
        // After the click, the test waits until the chart holds two sets.
        assertEquals(listOf(listOf(recent.toFloat() to 31.2f), listOf(recent.toFloat() to 80f)), sets(temperature.chart!!, 1, 2))
        // Leaving the charts stores the overlay; it is back on when they are opened again.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_home
        idle()
        assertTrue(prefs.getBoolean("showLevelTemp", false))
        val again = openCharts(activity)
        val reopened = page(again, 0)
        assertEquals(2, sets(reopened.chart!!, 1).size)
        // Toggling again removes the overlay, leaving one set.
        levelToggle(again)!!.performClick()
        assertEquals(listOf(listOf(recent.toFloat() to 31.2f)), sets(reopened.chart!!, 1, 1))

        // On the level page the toggle must not be shown.
        page(again, 1)
        assertNull(levelToggle(again))
    }

    @Test
    fun chartsOnOneShowsTheOverviewPageOnly() {
        prefs.edit().putBoolean("KEY_PREF_CHARTS_ON_ONE", true).commit()
        val holder = openCharts()
        // The adapter holds a single page, and the tabs are hidden.
        assertEquals(1, holder.graphAdapter.itemCount)
        assertEquals(View.GONE, holder.tabLayout.visibility)
        assertNull(levelToggle(holder))
        // Page 0 is then the overview, with separate level, temperature and voltage charts, each
        // holding only the recent point in the default 24 h range.
        val overview = page(holder, 0) as ChartsOverviewFragment
        val x = recent.toFloat()
        assertEquals(listOf(listOf(x to 80f)), sets(overview.levelChart, 1))
        assertEquals(listOf(listOf(x to 31.2f)), sets(overview.tempChart, 1))
        assertEquals(listOf(listOf(x to 4.012f)), sets(overview.voltChart, 1))
    }
}
