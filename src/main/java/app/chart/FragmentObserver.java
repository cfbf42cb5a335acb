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
import app.listeners.ValueSelectedListener;
import battery.BatteryLimits;
import stats.StatsResult;
import app.ui.ViewFinder;
import viewmodel.BatteryViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * One observer class serves three screens. The type decides which fragment class target is cast to
 * and which value class arrives: 0 is LevelChartFragment with StatsResult, 1 is
 * VoltageChartFragment with a list of log entries, and any other value is HomeFragment with
 * BatteryLimits. A mismatch throws ClassCastException.
 */
public final class FragmentObserver implements Observer {
    public final int type;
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
                LevelChartFragment fragment0 = (LevelChartFragment) this.target;
                StatsResult res0 = (StatsResult) value;
                break;
            case 1:
                VoltageChartFragment fragment1 = (VoltageChartFragment) this.target;
                List<BatteryLogEntry> logEntries = (List<BatteryLogEntry>) value;
                // The entries are copied into a new list, so the loops below iterate over a fixed
                // snapshot.
                final ArrayList<BatteryLogEntry> entries = new ArrayList<BatteryLogEntry>(logEntries);
                // An empty list draws nothing and starts no database task.
                if (!entries.isEmpty()) {
                    final BatteryViewModel viewModel = fragment1.getViewModel();
                    long l = fragment1.rangeStartMillis;
                    BatteryDao dao = viewModel.dao;
                    Intrinsics.checkNotNull(dao);
                    // The database task is queued on the IO executor with rangeStartMillis and 2,
                    // and runs apart from the drawing below.
                    AppDatabase.ioExecutor.execute(new ChartStatsTask(dao, l, 2));
                    int size = entries.size();
                    ArrayList<Entry> chargeEntries = new ArrayList<>();
                    ArrayList<Entry> dischargeEntries = new ArrayList<>();
                    BatteryLogEntry first = entries.get(0);
                    Intrinsics.checkNotNull(first);
                    // A long converted to float keeps only 24 bits of precision. For example,
                    // 1,700,000,000,000 rounds to a multiple of 131,072, so close timestamps can
                    // share one x value.
                    float time = first.timestamp;
                    // The voltage is divided by 1000 into the first list, so 4200 becomes 4.2. The
                    // level goes into the second list at the same x.
                    float f = (float) first.voltage / 1000f;
                    chargeEntries.add(new Entry(time, f));
                    float time2 = first.timestamp;
                    float f2 = first.level;
                    dischargeEntries.add(new Entry(time2, f2));
                    // The first entry is handled above, and this loop covers indexes 1 to size −
                    // 1. Both lists always end with one point per entry.
                    if (size > 1) {

                        int index = 0;
                        do {
                            index++;
                            BatteryLogEntry item = entries.get(index);
                            Intrinsics.checkNotNull(item);
                            float itemTime = item.timestamp;
                            f = (float) item.voltage / 1000f;
                            chargeEntries.add(new Entry(itemTime, f));
                            itemTime = item.timestamp;
                            f2 = item.level;
                            dischargeEntries.add(new Entry(itemTime, f2));
                        } while (index + 1 < entries.size());
                    }

                    if (fragment1.dayLineEnabled) {
                        // Add one x-axis label per day of the selected range
                        try {
                            Object last = entries.get(entries.size() - 1);
                            Intrinsics.checkNotNull(last);
                            long timestamp = ((BatteryLogEntry) last).timestamp;
                            // Number of days in the selected range, plus extra labels
                            int count = fragment1.hoursForSelection(fragment1.selectedButton) / 24 + 2;
                            // Start with 1 as first day shall be 0 day (offset)
                            for (int i = 1; i < count; i++) {
                                LineChart dayChart = fragment1.chart;
                                Intrinsics.checkNotNull(dayChart);
                                XAxis xl = dayChart.getXAxis();
                                xl.addLimitLine(fragment1.createTimeLabel(timestamp, i));
                            }

                        } catch (Exception e) {
                            // Fail silently
                        }
                    }

                    LineDataSet set1 = new LineDataSet(chargeEntries, "");
                    set1.setDrawValues(false);
                    // The voltage set is plotted against the left axis and the level set against
                    // the right axis.
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set1.setValueTextColor(Color.BLACK);
                    set1.setLineWidth(1.3f);
                    set1.setDrawCircles(false);
                    set1.setDrawCircleHole(false);
                    Resources resources = fragment1.getResources();
                    boolean isTablet = resources.getBoolean(R.bool.isTablet);
                    if (isTablet) {
                        set1.setValueTextSize(15f);
                    } else {
                        set1.setValueTextSize(11f);
                    }

                    set1.enableDashedHighlightLine(20.0F, 16.0F, 0.0F);
                    set1.setHighLightColor(ContextCompat.getColor(fragment1.requireContext(), R.color.colorAccent));
                    set1.setHighlightLineWidth( 1.0F);
                    set1.setDrawVerticalHighlightIndicator(true);
                    set1.setDrawHorizontalHighlightIndicator(true);
                    set1.setDrawFilled(false);
                    set1.setFillFormatter(new AlertsTabStrategy(fragment1, 5));
                    set1.setDrawIcons(false);
                    LineDataSet set2 = new LineDataSet(dischargeEntries, "");
                    set2.setDrawValues(false);
                    set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    set2.setColor(Color.RED);
                    set2.setValueTextColor(Color.BLACK);
                    set2.setLineWidth(1.3f);
                    set2.setDrawCircles(false);
                    set2.setDrawCircleHole(false);
                    set2.setValueTextSize(10.0F);
                    set2.enableDashedHighlightLine(20.0F, 16.0F, 0.0F);
                    set2.setHighLightColor(ContextCompat.getColor(fragment1.requireContext(), R.color.colorAccent));
                    set2.setHighlightLineWidth(1.0F);
                    set2.setDrawFilled(false);
                    set2.setFillFormatter(new ValueSelectedListener(fragment1, 2));
                    set2.setDrawIcons(false);
                    set2.setDrawVerticalHighlightIndicator(true);
                    set2.setDrawHorizontalHighlightIndicator(true);
                    set1.setColor(Color.MAGENTA);
                    // These values are read from set1 after it is built from the voltage points.
                    // Only the left axis receives the 0.05 offsets.
                    float min = set1.getYMin();
                    float max = set1.getYMax();
                    LineChart chart = fragment1.chart;
                    Intrinsics.checkNotNull(chart);
                    YAxis yl = chart.getAxisLeft();
                    yl.setAxisMinimum(min - 0.05F);
                    yl.setAxisMaximum(max + 0.05F);
                    LineData chartData;
                    // With both sets shown, the right axis is switched on for the level set;
                    // otherwise it is switched off.
                    if (fragment1.showLevelVolt) {
                        // Show both data sets
                        chart = fragment1.chart;
                        Intrinsics.checkNotNull(chart);
                        chart.getAxisRight().setEnabled(true);
                        ILineDataSet[] dataSets = new ILineDataSet[2];
                        dataSets[0] = set1 ;
                        dataSets[1] = set2;
                        chartData = new LineData(dataSets);
                    } else {
                        // Show the first data set only
                        ILineDataSet[] dataSets = new ILineDataSet[] {set1};
                        chartData = new LineData(dataSets);
                        chart = fragment1.chart;
                        Intrinsics.checkNotNull(chart);
                        YAxis yl2 = chart.getAxisRight();
                        yl2.setEnabled(false);
                    }

                    chart = fragment1.chart;
                    Intrinsics.checkNotNull(chart);
                    chart.invalidate();
                    chart = fragment1.chart;
                    Intrinsics.checkNotNull(chart);
                    chart.setData(chartData);
                }

                break;
            default:
                HomeFragment fragment = (HomeFragment) this.target;
                BatteryLimits item = (BatteryLimits) value;
                // The binding is fetched again and null-checked before every write.
                // Intrinsics.checkNotNull throws if the view's binding has been cleared.
                HomeFragmentBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                Intrinsics.checkNotNull(item);
                binding.levelMaxText.setText(item.levelMax + "%");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.levelMinText.setText(item.levelMin + "%");
                // Divided by 1000 and printed with three decimals, 4215 becomes "4.215V".
                float voltMax = (float) item.voltMax / 1000.0F;
                float voltMin = (float) item.voltMin / 1000.0F;
                String pattern = "%.3f";
                // String.format uses the default locale, so the decimal separator can be a comma.
                String formatted = String.format(pattern, Arrays.copyOf(new Object[]{Float.valueOf(voltMax)}, 1));
                String voltMaxText = formatted + "V";
                formatted = String.format(pattern, Arrays.copyOf(new Object[]{Float.valueOf(voltMin)}, 1));
                String voltMinText = formatted + "V";
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voltMaxText.setText(voltMaxText);
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voltMinText.setText(voltMinText);
                // Divided by 10 and printed with one decimal, 315 becomes "31.5°C".
                formatted = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf((float) item.tempMax / 10.0F)}, 1));
                String tempMaxText = formatted + "°C";
                formatted = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf((float) item.tempMin / 10.0F)}, 1));
                String tempMinText = formatted + "°C";
                // When tempUnit is 1, both Celsius strings are replaced with the
                // TemperatureFormatter output.
                if (fragment.tempUnit == 1) {
                    tempMaxText = TemperatureFormatter.format((float) item.tempMax / 10.0F);
                    tempMinText = TemperatureFormatter.format((float) item.tempMin / 10.0F);
                }

                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tempMaxText.setText(tempMaxText);
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tempMinText.setText(tempMinText);
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.levelMaxTimeText.setText(ViewFinder.formatTime(fragment.requireContext(), item.levelMaxTime));
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.levelMinTimeText.setText(ViewFinder.formatTime(fragment.requireContext(), item.levelMinTime));
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tempMaxTimeText.setText(ViewFinder.formatTime(fragment.requireContext(), item.tempMaxTime));
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tempMinTimeText.setText(ViewFinder.formatTime(fragment.requireContext(), item.tempMinTime));
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voltMaxTimeText.setText(ViewFinder.formatTime(fragment.requireContext(), item.voltMaxTime));
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voltMinTimeText.setText(ViewFinder.formatTime(fragment.requireContext(), item.voltMinTime));
        }

    }
}
