/*
 * Draws three line charts (level, temperature and voltage) from BatteryLogTable rows no older than
 * the filter allows. Screen-on marks and two level limits can be added. The filter and both
 * switches are read from appPreferences in onCreate, edited through DialogChartFilter, saved in
 * onFilterChanged and applied by loadCharts. loadCharts runs on every onResume and after each
 * filter change: it queries on the IO dispatcher and fills the charts on the view's lifecycle
 * scope. The filter is a code, not a number of hours, so the tables in onFilterChanged and
 * loadCharts must change together.
 */
package com.dorrovel.batterymonitor.features.charts.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.dorrovel.batterymonitor.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Level, temperature and voltage from BatteryLogTable over the range the filter picks. The filter
 * is kept in appPreferences.
 */
@AndroidEntryPoint
class ChartFragment : Hilt_ChartFragment() {

    /**
     * Supplies the temperature unit and the two level limits; appPreferences holds this screen's
     * own settings.
     */
    @Inject
    lateinit var masPreferences: SharedPreferences
    @Inject
    lateinit var appPreferences: SharedPreferences

    /**
     * These defaults match the ones used when onCreate reads the preferences, and onCreate
     * overwrites them.
     */
    var filter = 10
    var showScreenOn = true
    var showLimitLines = false

    /**
     * Assigned in onCreateView, so loadCharts must not run before the view exists.
     */
    lateinit var levelChart: LineChart
    lateinit var tempChart: LineChart
    lateinit var voltChart: LineChart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        filter = appPreferences.getInt("ASP_PREF_chartFilter", 10)
        showScreenOn = appPreferences.getBoolean("ASP_PREF_chartShowScreenOn", true)
        showLimitLines = appPreferences.getBoolean("ASP_PREF_chartShowLimitLines", false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items already in the menu from mixing with the chart menu.
        menu.clear()
        inflater.inflate(R.menu.menu_chart, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.chart_set_filter) {
            return super.onOptionsItemSelected(item)
        }
        val dialog = DialogChartFilter()
        // The dialog gets the current settings to preselect, plus this fragment as chartFragment.
        dialog.arguments = bundleOf("filter" to filter, "screenOn" to showScreenOn, "limitLines" to showLimitLines)
        dialog.chartFragment = this
        dialog.show(parentFragmentManager, "DialogChartFilter")
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_chart, container, false)
        levelChart = view.findViewById(R.id.chartLevel)
        tempChart = view.findViewById(R.id.chartTemp)
        voltChart = view.findViewById(R.id.chartVolt)
        // Only the level axis is fixed, at 0 to 100; the other two charts scale to their data.
        levelChart.axisLeft.axisMinimum = 0f
        levelChart.axisLeft.axisMaximum = 100f
        // Follows the device's 12- or 24-hour setting. X values are epoch milliseconds turned back
        // into a Date.
        val timeFormat = DateFormat.getTimeFormat(requireContext())
        for (chart in listOf(levelChart, tempChart, voltChart)) {
            chart.xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = timeFormat.format(Date(value.toLong()))
            }
        }
        // The hint sheet opens on the first visit only.
        if (!appPreferences.getBoolean("ASP_PREF_chartHintShown", false)) {
            // The flag is saved before the sheet shows, so recreating the view does not show it
            // again.
            appPreferences.edit().putBoolean("ASP_PREF_chartHintShown", true).apply()
            ChartBottomSheetHintFragment().show(childFragmentManager, "ChartBottomSheetHintFragment")
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up rows logged while the fragment was away.
        loadCharts()
    }

    /**
     * Takes the radio button the dialog had checked and turns it back into the filter code the
     * dialog preselects it from.
     */
    fun onFilterChanged(checkedId: Int, showScreenOn: Boolean, showLimitLines: Boolean) {
        // An unknown id falls back to 10, which loadCharts treats as 240 hours.
        filter = when (checkedId) {
            R.id.rbFilter6Hours -> 0
            R.id.rbFilter12Hours -> 1
            R.id.rbFilter2Days -> 2
            R.id.rbFilter3Days -> 4
            R.id.rbFilter1Day -> 8
            R.id.rbFilter7Days -> 20
            else -> 10
        }
        this.showScreenOn = showScreenOn
        this.showLimitLines = showLimitLines
        appPreferences.edit()
            .putInt("ASP_PREF_chartFilter", filter)
            .putBoolean("ASP_PREF_chartShowScreenOn", showScreenOn)
            .putBoolean("ASP_PREF_chartShowLimitLines", showLimitLines)
            .apply()
        loadCharts()
    }

    /**
     * The one-day view (filter 8) marks neither screen-on times nor limits.
     */
    fun loadCharts() {
        val hours = when (filter) {
            0 -> 6
            1 -> 12
            2 -> 48
            4, 11 -> 72
            8 -> 24
            20 -> 168
            else -> 240
        }
        // For example, filter 2 gives 48 hours, so since is 172,800,000 ms before now. Multiplying
        // by a Long constant widens hours to Long.
        val since = System.currentTimeMillis() - hours * DateUtils.HOUR_IN_MILLIS
        val database = ((requireActivity().application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent)
            .appDatabaseProvider.get()
        // A stored value of 1 selects Fahrenheit; any other value keeps Celsius.
        val fahrenheit = masPreferences.getInt("KEY_PREF_TEMP_UNIT", 0) == 1
        viewLifecycleOwner.lifecycleScope.launch {
            val rows = withContext(Dispatchers.IO) { database.getBatteryLogDao().getSince(since) }
            // The screen-on query runs only when its marks will be drawn.
            val screenOnTimes = if (showScreenOn && filter != 8) {
                withContext(Dispatchers.IO) { database.getScreenDao().getScreenOnSince(since) }
            } else {
                emptyList()
            }
            // A Float holds epoch milliseconds to about two minutes.
            levelChart.data = LineData(LineDataSet(rows.map { Entry(it.timestamp.toFloat(), it.level.toFloat()) }, getString(R.string.chart_level)))
            tempChart.data = LineData(LineDataSet(rows.map {
                // Temperature is stored in tenths: 315 plots as 31.5 in Celsius, or as 315 × 0.18
                // + 32 = 88.7 in Fahrenheit.
                Entry(it.timestamp.toFloat(), if (fahrenheit) it.temperature * 0.18f + 32f else it.temperature / 10f)
            }, getString(R.string.chart_temperature)))
            // Voltage is divided by 1000, so 4200 plots as 4.2.
            voltChart.data = LineData(LineDataSet(rows.map { Entry(it.timestamp.toFloat(), it.voltage / 1000f) }, getString(R.string.chart_voltage)))
            // Old marks are removed first; otherwise each reload would stack new lines on top of
            // the previous ones.
            levelChart.xAxis.removeAllLimitLines()
            // Each screen-on time becomes a vertical line on the same time axis as the readings.
            screenOnTimes.forEach { levelChart.xAxis.addLimitLine(LimitLine(it.toFloat(), "")) }
            levelChart.axisLeft.removeAllLimitLines()
            if (showLimitLines && filter != 8) {
                // The defaults 48 and 30 apply when these limits were never set.
                levelChart.axisLeft.addLimitLine(LimitLine(masPreferences.getInt("KEY_PREF_CHARGE_ALARM_LIMIT", 48).toFloat(), ""))
                levelChart.axisLeft.addLimitLine(LimitLine(masPreferences.getInt("KEY_PREF_NOTIF_LOW_BAT_LIMIT", 30).toFloat(), ""))
            }
            for (chart in listOf(levelChart, tempChart, voltChart)) {
                // invalidate redraws each chart with its new data.
                chart.invalidate()
            }
        }
    }
}
