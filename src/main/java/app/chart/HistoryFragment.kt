/*
 * Shows battery history in a line chart and lets the user pick how far back the chart starts, from
 * 2 to 240 hours. On resume, loadPreferences restores the theme, night mode, hint flag and last
 * range button. The stored button is then checked in the toggle group and, when a chart exists,
 * the chart is styled and selectRange passes the window start to the BatteryViewModel. onPause
 * writes the button back so the range survives restarts. createTimeLabel builds vertical
 * day-boundary lines with weekday names, and a one-time hint dialog reports back through
 * onHintClosed.
 */
package app.chart

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.dorrovel.batterymonitor.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.material.button.MaterialButtonToggleGroup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.temperature.HintFragment
import viewmodel.BatteryViewModel
import app.settings.ThemeSettings

open class HistoryFragment : Fragment(), HintFragment.HintListener {

    var toggleGroup: MaterialButtonToggleGroup? = null
    /**
     * Hour count that decides in loadPreferences whether the buttons for 72 hours (bt4) and 168
     * hours (bt5) are made visible.
     */
    var visibleHours: Int = 0
    @JvmField
    var themeMode: Int = 0
    var startupHintShown: Boolean = false
    @JvmField
    var darkMode: Boolean = false
    @JvmField
    var dayLineEnabled: Boolean = false
    lateinit var rootView: View
    @JvmField
    var chart: LineChart? = null
    lateinit var viewModel: BatteryViewModel
    @JvmField
    var selectedButton: Int = 3 // Default: 24 hours
    /**
     * 86,400,000 ms; the day-boundary arithmetic in createTimeLabel works in whole UTC days of
     * this length.
     */
    val dayMillis: Long = 24 * 60 * 60 * 1000L
    @JvmField
    var rangeStartMillis: Long = 0L // current view window start (epoch ms)


    companion object {
        const val MODE_NONE = 0
    }

    /**
     * TimeAxisFormatter provides formatted time labels for the chart's X axis.
     */
    class TimeAxisFormatter : ValueFormatter() {
        @SuppressLint("ConstantLocale")
        val timeFormat = SimpleDateFormat("HH:mm", java.util.Locale.getDefault())

        /**
         * Chart x values are epoch milliseconds, so each one is turned back into a Date and shown
         * as hours and minutes in the default time zone.
         */
        override fun getFormattedValue(value: Float): String {
            return timeFormat.format(Date(value.toLong()))
        }
    }

    /**
     * pos counts days back from the next UTC midnight: for epochMillis at 15:00 UTC, pos 0 gives
     * the following midnight, pos 1 that day's own midnight and pos 2 the one before.
     */
    fun createTimeLabel(epochMillis: Long, pos: Int): LimitLine {
        // Bereinigen des Zeitstempels auf Tagesbeginn (UTC)
        val dayStart =
            epochMillis / dayMillis * dayMillis + dayMillis - pos * dayMillis; // tagesbeginn + 1Tag - pos*24h

        // Moves the UTC midnight to local midnight using the current offset cut to whole hours; at
        // UTC+2 the offset is 7,200,000 ms, so the line lands at 22:00 UTC.
        val finalLabelMillis: Long = dayStart - TimeZone.getDefault().getOffset(Date().time) / 3600000 * 3600000L
        val context = requireContext()
        // Reads the weekday of the day before dayStart, which the shifted names below turn into
        // the day the line begins; at UTC+2 the calendar sees 02:00 of that earlier day. A failure
        // yields 0 and so an empty label.
        val dayOfWeek: Int = try {
            Calendar.getInstance()
                .apply { timeInMillis = dayStart - dayMillis }
                .get(Calendar.DAY_OF_WEEK)
        } catch (e: Exception) {
            0
        }
        // Calendar counts Sunday as 1, so the names are shifted by one day
        val text: String =
            when (dayOfWeek) {
                1 -> context.getString(R.string.Mon)
                2 -> context.getString(R.string.Tue)
                3 -> context.getString(R.string.Wed)
                4 -> context.getString(R.string.Thu)
                5 -> context.getString(R.string.Fri)
                6 -> context.getString(R.string.Sat)
                7 -> context.getString(R.string.Sun)
                else -> ""
            }
        val label = LimitLine(finalLabelMillis.toFloat(), text).apply {
            lineWidth = 1f
            textSize = 12f
            // Uses the same theme rule as the axis text in configureChart, so the lines match the
            // labels.
            val color = if (themeMode == 1 || (darkMode && themeMode == 2)) Color.WHITE else Color.BLACK
            lineColor = color
            textColor = color
        }
        return label
    }

    /**
     * rootView must already be set; the listener receives this fragment so that range changes can
     * reach it.
     */
    open fun setupToggleGroup() {
        toggleGroup = rootView.findViewById(R.id.toggleButtonGroup)
            toggleGroup!!.addOnButtonCheckedListener(RangeToggleListener(this@HistoryFragment))
    }

    open fun configureChart() {
        chart?.apply {
            description.isEnabled = false
            setTouchEnabled(true)
            isDragEnabled = true
            setScaleEnabled(true)
            isScaleXEnabled = true
            isScaleYEnabled = true
            legend.isEnabled = false

            xAxis.apply {
                position = com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM
                if (this@HistoryFragment.resources.getBoolean(R.bool.isTablet)) {
                    // increase space (in dp) around chart on tablets
                    setExtraOffsets(3f, 3f, 3f, 12f)
                    setTextSize(15f)
                } else {
                    setTextSize(11f)
                }
                valueFormatter = TimeAxisFormatter()
                // Theme-abhängige Farben
                textColor =
                    if (themeMode == 1 || (darkMode && themeMode == 2)) Color.WHITE else Color.BLACK
            }

            setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.colorChartBox)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(BatteryViewModel::class.java)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_history, menu)
    }

    /**
     * Maps a button index to hours; index 3 and any unknown index both give 24.
     */
    fun hoursForSelection(selection: Int): Int {
        return when (selection) {
            1 -> 2
            2 -> 8
            3 -> 24
            4 -> 72
            5 -> 168
            6 -> 240
            else -> 24
        }
    }

    /**
     * Reaches views through rootView, so it may only run once the view exists; a theme preference
     * that is not a number makes toInt throw.
     */
    open fun loadPreferences() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        startupHintShown = sharedPrefs.getBoolean("firstTimeHist", false)
        dayLineEnabled = sharedPrefs.getBoolean("day_line_switch", false)
        val prefTheme = sharedPrefs.getString("KEY_PREF_THEME", ThemeSettings.THEME_DEFAULT)!!
        themeMode = prefTheme.toInt()
        val uiMode = context?.resources?.configuration?.uiMode
        if (uiMode != null) {
            // Night mode comes from the current configuration, not from the theme preference.
            darkMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
        // With visibleHours set to 72, the first check shows bt4, while bt5 stays as laid out
        // because 72 is not above 167.
        visibleHours = 72
        selectedButton = sharedPrefs.getInt("historyButtonGroup", 3)
        if (visibleHours > 71) {
            rootView.findViewById<Button>(R.id.bt4).visibility = View.VISIBLE
            if (visibleHours > 167) {
                rootView.findViewById<Button>(R.id.bt5).visibility = View.VISIBLE
            }
        }
    }

    open fun savePreferences() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val editor = sharedPrefs.edit()
        editor.putInt("historyButtonGroup", selectedButton)
        editor.apply()
    }

    open fun selectRange(buttonSelection: Int) {
        // Example: selection 4 means 72 hours, so the start is 259,200,000 ms before now.
        rangeStartMillis = System.currentTimeMillis() - hoursForSelection(buttonSelection) * 3600000L
        selectedButton = buttonSelection
        viewModel.setStartTime(rangeStartMillis)
    }

    override fun onResume() {
        super.onResume()
        loadPreferences()

        // Unchecks any earlier button before the stored one is checked.
        toggleGroup?.clearChecked()

        // Index 3 and any unexpected stored value fall back to the 24-hour button.
        val buttonId: Int = when (selectedButton) {
            1 -> R.id.bt1
            2 -> R.id.bt2
            4 -> R.id.bt4
            5 -> R.id.bt5
            6 -> R.id.bt6
            else -> R.id.bt3
        }
        toggleGroup?.check(buttonId)

        // Key 2 is the value onHintClosed matches to record that the hint was seen.
        if (!startupHintShown) {
            val hintFragment = HintFragment()
            val args = Bundle()
            args.putString("help", getString(R.string.szStartupHintHist))
            args.putInt("key", 2);
            hintFragment.setArguments(args)
            hintFragment.show(childFragmentManager, "hint")
        }

        // Without a chart, neither the styling nor the range update happens; preferences are
        // loaded earlier so that the theme and selectedButton are current here.
        if(chart != null) {
            configureChart();
            selectRange(selectedButton)
        }
    }

    override fun onPause() {
        super.onPause();
        savePreferences()
    }

    override fun onHintClosed(key: Int) {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val editor = sharedPrefs.edit()
        // Only key 2 writes a flag; any other key ends in an apply with no changes.
        when (key) {
            2 -> {
                editor.putBoolean("firstTimeHist", true)
                startupHintShown = true
            }
        }
        editor.apply()
    }
}
