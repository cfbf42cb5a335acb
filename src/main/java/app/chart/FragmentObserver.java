/*
 * A single LiveData observer class serves three screens, choosing its behaviour from the type code
 * given at construction: 0 casts the target to LevelChartFragment, 1 to VoltageChartFragment, and
 * any other value to HomeFragment. Type 1 turns a list of battery log entries into a voltage line
 * and a level line, optionally adds per-day x-axis limit lines, fits the left axis to the voltage
 * span, and sets the result as the fragment's chart data. The default branch writes battery limit
 * values and their times into the home screen binding as formatted text. Both the target and the
 * emitted value are cast unchecked, so a type code or payload that does not match fails with
 * ClassCastException.
 */
package app.chart;

import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.bamowiplus.view.home.HomeFragment;
import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callbacks.AlertsTabStrategy;
import binding.HomeFragmentBinding;
import repository.BatteryDao;
import data.ChartStatsTask;
import entity.BatteryLogEntry;
import app.format.TemperatureFormatter;
import app.listeners.LevelFillFormatter;
import battery.BatteryLimits;
import stats.StatsResult;
import app.ui.UiUtils;
import viewmodel.BatteryViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentObserver implements Observer<Object> {
    /**
     * Selects the onChanged branch and stays fixed for the observer's lifetime.
     */
    public final int type;
    /**
     * Held as Object and cast inside each branch, so it must be the fragment class that matches
     * type.
     */
    public final Object target;

    public FragmentObserver(Fragment fragment, int type) {
        super();
        this.type = type;
        this.target = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.type) {
            case 0:
                LevelChartFragment levelChartFragment = (LevelChartFragment) this.target;
                StatsResult statsResult = (StatsResult) value;
                break;
            case 1:
                VoltageChartFragment voltageChartFragment = (VoltageChartFragment) this.target;
                List<BatteryLogEntry> logEntries = (List<BatteryLogEntry>) value;
                // The loops below work on a copy of the emitted list, and an empty list leaves the
                // chart and its axes untouched.
                final ArrayList<BatteryLogEntry> entries = new ArrayList<BatteryLogEntry>(logEntries);
                if (!entries.isEmpty()) {
                    final BatteryViewModel viewModel = voltageChartFragment.getViewModel();
                    long rangeStart = voltageChartFragment.rangeStartMillis;
                    BatteryDao dao = viewModel.dao;
                    Intrinsics.checkNotNull(dao);
                    // Queues a ChartStatsTask on the database executor with the fragment's range
                    // start; the chart below is built without waiting for that task.
                    AppDatabase.ioExecutor.execute(new ChartStatsTask(dao, rangeStart, 2));
                    int size = entries.size();
                    ArrayList<Entry> voltageEntries = new ArrayList<>();
                    ArrayList<Entry> levelEntries = new ArrayList<>();
                    // The first entry is added before the loop so the do-while can start at index
                    // 1; voltage is divided by 1000, so a value of 4123 plots as 4.123, while
                    // level is plotted as stored.
                    BatteryLogEntry first = entries.get(0);
                    Intrinsics.checkNotNull(first);
                    float time = first.timestamp;
                    float voltage = (float) first.voltage / 1000f;
                    voltageEntries.add(new Entry(time, voltage));
                    float levelTime = first.timestamp;
                    float level = first.level;
                    levelEntries.add(new Entry(levelTime, level));
                    // A do-while body always runs at least once, so it is only entered when a
                    // second entry exists.
                    if (size > 1) {

                        int index = 0;
                        // The index is incremented before use: with 3 entries the loop visits 1
                        // and 2, then stops because index + 1 equals 3.
                        do {
                            index++;
                            BatteryLogEntry item = entries.get(index);
                            Intrinsics.checkNotNull(item);
                            float itemTime = item.timestamp;
                            voltage = (float) item.voltage / 1000f;
                            voltageEntries.add(new Entry(itemTime, voltage));
                            itemTime = item.timestamp;
                            level = item.level;
                            levelEntries.add(new Entry(itemTime, level));
                        } while (index + 1 < entries.size());
                    }

                    if (voltageChartFragment.dayLineEnabled) {
                        // Add one x-axis label per day of the selected range
                        try {
                            // The last entry's timestamp is passed to createTimeLabel with each
                            // offset i; count uses integer division, so a 48-hour selection gives
                            // 48 / 24 + 2 = 4 and labels i = 1..3, while any selection under 24
                            // hours still gives one label.
                            BatteryLogEntry last = entries.get(entries.size() - 1);
                            Intrinsics.checkNotNull(last);
                            long timestamp = last.timestamp;
                            // Number of days in the selected range, plus extra labels
                            int count = voltageChartFragment.hoursForSelection(voltageChartFragment.selectedButton) / 24 + 2;
                            // Start with 1 as first day shall be 0 day (offset)
                            for (int i = 1; i < count; i++) {
                                LineChart chartView = voltageChartFragment.chart;
                                Intrinsics.checkNotNull(chartView);
                                XAxis xl = chartView.getXAxis();
                                xl.addLimitLine(voltageChartFragment.createTimeLabel(timestamp, i));
                            }

                        } catch (Exception e) {
                            // Fail silently
                        }
                    }

                    // Voltage plots against the left axis and level against the right axis, and
                    // the right axis is only enabled when both sets are shown.
                    LineDataSet voltageSet = new LineDataSet(voltageEntries, "");
                    voltageSet.setDrawValues(false);
                    voltageSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    voltageSet.setValueTextColor(Color.BLACK);
                    voltageSet.setLineWidth(1.3f);
                    voltageSet.setDrawCircles(false);
                    voltageSet.setDrawCircleHole(false);
                    Resources resources = voltageChartFragment.getResources();
                    // Only the voltage set's value text size depends on the tablet flag; the level
                    // set always uses 10.
                    boolean isTablet = resources.getBoolean(R.bool.isTablet);
                    if (isTablet) {
                        voltageSet.setValueTextSize(15f);
                    } else {
                        voltageSet.setValueTextSize(11f);
                    }

                    // Both sets share the same dashed highlight style, width and accent color, so
                    // a touched point is marked the same way on either line.
                    voltageSet.enableDashedHighlightLine(20.0F, 16.0F, 0.0F);
                    voltageSet.setHighLightColor(ContextCompat.getColor(voltageChartFragment.requireContext(), R.color.colorAccent));
                    voltageSet.setHighlightLineWidth( 1.0F);
                    voltageSet.setDrawVerticalHighlightIndicator(true);
                    voltageSet.setDrawHorizontalHighlightIndicator(true);
                    voltageSet.setDrawFilled(false);
                    voltageSet.setFillFormatter(new AlertsTabStrategy(voltageChartFragment, 5));
                    voltageSet.setDrawIcons(false);
                    LineDataSet levelSet = new LineDataSet(levelEntries, "");
                    levelSet.setDrawValues(false);
                    levelSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    levelSet.setColor(Color.RED);
                    levelSet.setValueTextColor(Color.BLACK);
                    levelSet.setLineWidth(1.3f);
                    levelSet.setDrawCircles(false);
                    levelSet.setDrawCircleHole(false);
                    levelSet.setValueTextSize(10.0F);
                    levelSet.enableDashedHighlightLine(20.0F, 16.0F, 0.0F);
                    levelSet.setHighLightColor(ContextCompat.getColor(voltageChartFragment.requireContext(), R.color.colorAccent));
                    levelSet.setHighlightLineWidth(1.0F);
                    levelSet.setDrawFilled(false);
                    levelSet.setFillFormatter(new LevelFillFormatter(voltageChartFragment, 2));
                    levelSet.setDrawIcons(false);
                    levelSet.setDrawVerticalHighlightIndicator(true);
                    levelSet.setDrawHorizontalHighlightIndicator(true);
                    voltageSet.setColor(Color.MAGENTA);
                    // These values are read from voltageSet after it is built from the voltage points.
                    // Only the left axis receives the 0.05 offsets.
                    float min = voltageSet.getYMin();
                    float max = voltageSet.getYMax();
                    LineChart chart = voltageChartFragment.chart;
                    Intrinsics.checkNotNull(chart);
                    YAxis yl = chart.getAxisLeft();
                    // For example, voltages spanning 3.80 to 4.20 give a left axis of 3.75 to
                    // 4.25, so the line stays clear of the chart's top and bottom edges.
                    yl.setAxisMinimum(min - 0.05F);
                    yl.setAxisMaximum(max + 0.05F);
                    LineData chartData;
                    // Either both sets are shown with the right axis on, or voltage alone is shown
                    // with the right axis off, so this method never leaves the right axis enabled
                    // without level data.
                    if (voltageChartFragment.showLevelVolt) {
                        // Show both data sets
                        chart = voltageChartFragment.chart;
                        Intrinsics.checkNotNull(chart);
                        chart.getAxisRight().setEnabled(true);
                        ILineDataSet[] dataSets = new ILineDataSet[2];
                        dataSets[0] = voltageSet ;
                        dataSets[1] = levelSet;
                        chartData = new LineData(dataSets);
                    } else {
                        // Show the first data set only
                        ILineDataSet[] dataSets = new ILineDataSet[] {voltageSet};
                        chartData = new LineData(dataSets);
                        chart = voltageChartFragment.chart;
                        Intrinsics.checkNotNull(chart);
                        YAxis yl2 = chart.getAxisRight();
                        yl2.setEnabled(false);
                    }

                    chart = voltageChartFragment.chart;
                    Intrinsics.checkNotNull(chart);
                    chart.invalidate();
                    chart = voltageChartFragment.chart;
                    Intrinsics.checkNotNull(chart);
                    // setData replaces whatever data the chart held, so each emitted list redraws
                    // both lines from scratch.
                    chart.setData(chartData);
                }

                break;
            default:
                // Level limits are shown with a percent sign. Voltage limits are divided by 1000
                // and shown with three decimals, so 4350 becomes "4.350V". Temperatures are
                // divided by 10 and shown with one decimal, so 352 becomes "35.2°C".
                HomeFragment homeFragment = (HomeFragment) this.target;
                BatteryLimits limits = (BatteryLimits) value;
                HomeFragmentBinding binding = homeFragment.binding;
                // The binding is read again and null-checked before each view update; checkNotNull
                // throws NullPointerException if the fragment has no binding.
                Intrinsics.checkNotNull(binding);
                Intrinsics.checkNotNull(limits);
                binding.levelMaxText.setText(limits.levelMax + "%");
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.levelMinText.setText(limits.levelMin + "%");
                float voltMax = (float) limits.voltMax / 1000.0F;
                float voltMin = (float) limits.voltMin / 1000.0F;
                String pattern = "%.3f";
                // String.format uses the default locale, so the decimal separator may be a comma
                // on some devices.
                String formatted = String.format(pattern, Arrays.copyOf(new Object[]{Float.valueOf(voltMax)}, 1));
                String voltMaxText = formatted + "V";
                formatted = String.format(pattern, Arrays.copyOf(new Object[]{Float.valueOf(voltMin)}, 1));
                String voltMinText = formatted + "V";
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voltMaxText.setText(voltMaxText);
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voltMinText.setText(voltMinText);
                formatted = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf((float) limits.tempMax / 10.0F)}, 1));
                String tempMaxText = formatted + "°C";
                formatted = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf((float) limits.tempMin / 10.0F)}, 1));
                String tempMinText = formatted + "°C";
                // With tempUnit 1, the Celsius text is replaced by TemperatureFormatter's output
                // for the same value; any other unit keeps the °C strings.
                if (homeFragment.tempUnit == 1) {
                    tempMaxText = TemperatureFormatter.format((float) limits.tempMax / 10.0F);
                    tempMinText = TemperatureFormatter.format((float) limits.tempMin / 10.0F);
                }

                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tempMaxText.setText(tempMaxText);
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tempMinText.setText(tempMinText);
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                // Each limit's time is formatted by UiUtils.formatTime using the fragment's
                // context; requireContext throws IllegalStateException if the fragment is no
                // longer attached.
                binding.levelMaxTimeText.setText(UiUtils.formatTime(homeFragment.requireContext(), limits.levelMaxTime));
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.levelMinTimeText.setText(UiUtils.formatTime(homeFragment.requireContext(), limits.levelMinTime));
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tempMaxTimeText.setText(UiUtils.formatTime(homeFragment.requireContext(), limits.tempMaxTime));
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tempMinTimeText.setText(UiUtils.formatTime(homeFragment.requireContext(), limits.tempMinTime));
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voltMaxTimeText.setText(UiUtils.formatTime(homeFragment.requireContext(), limits.voltMaxTime));
                binding = homeFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voltMinTimeText.setText(UiUtils.formatTime(homeFragment.requireContext(), limits.voltMinTime));
        }

    }
}
