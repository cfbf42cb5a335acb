/*
 * Robolectric tests for the Charts tab. Each test writes two battery readings into the database
 * taken from the generated application component, stores consent and a launch counter, and opens
 * MainActivity on the chart destination. Rows load off the main thread, so points polls a
 * LineChart until its first data set holds the expected number of entries, idling the main looper
 * between polls. The filter test then opens the filter dialog through the options menu and checks
 * the narrowed data, the left-axis limit lines and the stored filter choice.
 */
package com.dorrovel.batterymonitor.features.charts.ui

import org.junit.Rule
import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.github.mikephil.charting.charts.LineChart
import di.ApplicationComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChartFragmentTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    /**
     * JUnit builds a new instance for each test, so app, database and now are fresh per test.
     */
    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()
    private val database = (app.generatedComponent() as ApplicationComponent).appDatabaseProvider.get()
    /**
     * now is read once and shared by the inserts and the expected x values, so both use exactly
     * the same timestamps.
     */
    private val now = System.currentTimeMillis()

    // Two readings 30 h and 1 h old, then the Charts tab.
    private fun openCharts(): ChartFragment {
        runBlocking {
            // Timestamps are in milliseconds: 30 * 3600000 is 30 hours before now. The last three
            // arguments become the level, temperature and voltage points that the asserts check.
            database.getBatteryLogDao().insert(now - 30 * 3600000L, 90, 305, 4150)
            database.getBatteryLogDao().insert(now - 3600000L, 80, 312, 4012)
        }
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).putInt("launch_counter_v4", 4).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navView.selectedItemId = R.id.nav_chart
        // Idling the main looper lets the tab selection finish navigating before the primary
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // The cast throws if another fragment is primary, so the test fails here and not at a
        // later assert.
        return navHost.childFragmentManager.primaryNavigationFragment as ChartFragment
    }

    // The rows load on Dispatchers.IO: wait until the chart holds the expected number of points.
    private fun points(chart: LineChart, count: Int): List<Pair<Float, Float>> {
        // The deadline is 5 seconds. If it passes, the last line still reads the chart, so the
        // assert reports the wrong size, or the !! throws when the chart has no data yet.
        val until = System.currentTimeMillis() + 5000
        // The safe calls turn missing data or a missing data set into null, which never equals
        // count, so the loop keeps waiting.
        while (chart.data?.getDataSetByIndex(0)?.values?.size != count && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return chart.data!!.getDataSetByIndex(0).values.map { it.x to it.y }
    }

    @Test
    fun chartsTabDrawsTheLoggedReadings() {
        val charts = openCharts()
        // The expected x of each point is its reading's timestamp converted to Float.
        val x = listOf((now - 30 * 3600000L).toFloat(), (now - 3600000L).toFloat())
        assertEquals(listOf(x[0] to 90f, x[1] to 80f), points(charts.levelChart, 2))
        // Temperature reaches the chart divided by 10 and voltage divided by 1000: 305 becomes
        // 30.5 and 4150 becomes 4.15.
        assertEquals(listOf(x[0] to 30.5f, x[1] to 31.2f), points(charts.tempChart, 2))
        assertEquals(listOf(x[0] to 4.15f, x[1] to 4.012f), points(charts.voltChart, 2))
        // Opening the tab is expected to add the hint sheet to the chart fragment's child manager
        // under this tag.
        assertTrue(charts.childFragmentManager.findFragmentByTag("ChartBottomSheetHintFragment") is ChartBottomSheetHintFragment)
    }

    @Test
    fun filterNarrowsTheRangeAndAddsLimitLines() {
        val charts = openCharts()
        // Waiting for both initial points first means the later count of 1 comes from the filter
        // and not from an unfinished load.
        points(charts.levelChart, 2)
        shadowOf(charts.requireActivity()).clickMenuItem(R.id.chart_set_filter)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // With the 12-hour range, the reading from 30 hours ago drops out and the one from 1 hour
        // ago stays, giving a single point.
        dialog.findViewById<RadioButton>(R.id.rbFilter12Hours)!!.isChecked = true
        dialog.findViewById<CheckBox>(R.id.cbShowLimitLines)!!.isChecked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf((now - 3600000L).toFloat() to 80f), points(charts.levelChart, 1))
        // The two limit values are expected in this order on the level chart's left axis.
        assertEquals(listOf(48f, 30f), charts.levelChart.axisLeft.limitLines.map { it.limit })
        // The 12-hour choice is expected to be saved as 1, and the default of -1 makes a missing
        // key fail the check.
        assertEquals(1, charts.appPreferences.getInt("ASP_PREF_chartFilter", -1))
    }
}
