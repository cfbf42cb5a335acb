/*
 * Acts as one LiveData observer that does one of seven jobs, chosen by the int passed to the
 * constructor, and casts the held target to the screen object that job updates. On each emission,
 * onChanged switches on that int and handles the value fully before returning. The jobs clear an
 * optimization request, draw a voltage chart, draw a temperature chart with an optional level
 * line, refresh the home readouts, write an export file, fill failure counters, and attach a
 * timeline adapter. No state is kept between calls: each branch reads the target's fields at the
 * moment the value arrives.
 */
package app.observers;

import timeline.HealthAdapter;
import callbacks.AlertsTabStrategy;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import app.chart.ChartsOverviewFragment;
import app.chart.TemperatureChartFragment;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import androidx.core.content.ContextCompat;
import repository.BatteryDao;
import data.ChartStatsTask;
import data.TemperatureStatsTask;
import binding.HomeFragmentBinding;
import databinding.StatsBinding;
import ui.ChartValueSelector;
import entity.BatteryLogEntry;
import battery.BatteryEvent;
import model.StatEntry;
import app.statistics.StatisticsFragment;
import app.statistics.StatisticsTimelineFragment;
import app.ui.UiUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import viewmodel.BatteryViewModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrovel.bamowiplus.MainActivity;
import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.bamowiplus.view.home.HomeFragment;
import com.dorrovel.bamowiplus.view.more.ExportActivity;
import com.dorrovel.batterymonitor.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A single Observer implementation serves several screens, so the pairing of type and target must
 * match. For example, type 2 must come with a TemperatureChartFragment, and a wrong pairing fails
 * with a ClassCastException on the first emission.
 */
public final class ObserverDispatcher implements Observer<Object> {
    /**
     * Selects the branch in onChanged. The values 0 to 5 each name one screen, and any other value
     * falls to the default branch, which expects a RecyclerView.
     */
    public final int type;
    /**
     * The object the chosen branch updates, held as Object and cast anew in each branch. The
     * observer keeps it alive for as long as the observer itself is registered.
     */
    public final Object target;

    /**
     * Only stores both arguments. Nothing is checked until a value arrives.
     */
    public ObserverDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // Each case ends with return, so control never falls through from one case into the next.
        switch (type) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                // The value may be null. Intrinsics.areEqual compares null-safely, so null and
                // false both leave the request untouched.
                Boolean enabled = (Boolean) value;
                int launchCount = MainActivity.launchCount;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (Intrinsics.areEqual(enabled, true)) {
                    // A true emission is answered by writing false back into the same LiveData. A
                    // later true can then trigger this again, and the false emission that follows
                    // does nothing here.
                    activity.getViewModel().optimizationRequest.setValue(false);
                }
                return;
            }
            case 1: {
                ChartsOverviewFragment fragment = (ChartsOverviewFragment) target;
                List list = (List) value;
                int defaultIndex = ChartsOverviewFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Works on a copy of the emitted list, so reading by index below does not depend
                // on the list the LiveData holds.
                ArrayList entries = new ArrayList(list);
                // An empty list leaves the chart exactly as it was. No task is queued and no data
                // is replaced.
                if (!entries.isEmpty()) {
                    // When voltage is hidden, the whole voltage branch is skipped, including the
                    // background stats task.
                    if (!fragment.hideVoltage) {
                        BatteryViewModel viewModel = fragment.getViewModel();
                        long startTime = fragment.rangeStartMillis;
                        BatteryDao dao = viewModel.batteryDao;
                        Intrinsics.checkNotNull(dao);
                        // Queued on the database executor before any drawing, so the stats work
                        // runs off the main thread. Its result is not used in this method.
                        AppDatabase.ioExecutor.execute(new ChartStatsTask(dao, startTime, 2));
                        ArrayList voltagePoints = new ArrayList();
                        int index = 0;
                        int size = entries.size();
                        Object first = entries.get(0);
                        BatteryLogEntry logEntry = (BatteryLogEntry) first;
                        Intrinsics.checkNotNull(first);
                        float xPos = (float) logEntry.timestamp;
                        // Voltage is stored in millivolts and plotted in volts. For example, 4180
                        // becomes 4.18 on the y axis, with the timestamp on the x axis.
                        float yVol = (float) logEntry.voltage / 1000.0f;
                        voltagePoints.add(new Entry(xPos, yVol));
                        // The first entry is added above, so the loop only runs for two or more
                        // entries. For three entries, index goes 1 then 2, and the test 3 < 3 ends
                        // the loop, giving one point per entry.
                        if (size > 1) {
                            do {
                                index++;
                                Object next = entries.get(index);
                                BatteryLogEntry nextEntry = (BatteryLogEntry) next;
                                Intrinsics.checkNotNull(next);
                                xPos = (float) nextEntry.timestamp;
                                yVol = (float) nextEntry.voltage / 1000.0f;
                                voltagePoints.add(new Entry(xPos, yVol));
                            } while (index + 1 < entries.size());
                        }
                        // Adds days + 1 vertical limit lines, all measured back from the newest
                        // timestamp. A selection of 168 hours gives days = 7, so day runs from 1
                        // to 8 and 8 lines are drawn. Under 24 hours, days is 0 and 1 line is
                        // drawn.
                        if (fragment.dayLineEnabled) {
                            // Any failure while adding the day lines is swallowed, so the chart is
                            // still drawn, just without those lines.
                            try {
                                Object last = entries.get(entries.size() - 1);
                                Intrinsics.checkNotNull(last);
                                long lastTimestamp = ((BatteryLogEntry) last).timestamp;
                                int days = fragment.hoursForSelection(fragment.selectedButton) / 24;
                                for (int day = 1; day < days + 2; day++) {
                                    LineChart chartView = fragment.voltChart;
                                    Intrinsics.checkNotNull(chartView);
                                    chartView.getXAxis().addLimitLine(fragment.createTimeLabel(lastTimestamp, day));
                                }
                            } catch (Exception ignore) {
                                //ignore
                            }
                        }
                        // The empty label keeps the legend text blank for this single series.
                        LineDataSet voltageSet = new LineDataSet(voltagePoints, "");
                        voltageSet.setDrawValues(false);
                        voltageSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                        voltageSet.setValueTextColor(Color.BLACK);
                        voltageSet.setLineWidth(1.3f);
                        voltageSet.setDrawCircles(false);
                        voltageSet.setDrawCircleHole(false);
                        // Tablets keep 15 and get extra chart padding at the bottom. Other devices
                        // use 11 and keep the chart's current offsets.
                        float textSize = 15.0f;
                        if (!fragment.getResources().getBoolean(R.bool.isTablet)) {
                            textSize = 11.0f;
                        } else {
                            LineChart chartView = fragment.voltChart;
                            if (chartView != null) {
                                chartView.setExtraOffsets(3.0f, 3.0f, 3.0f, 12.0f);
                            }
                        }
                        voltageSet.setValueTextSize(textSize);
                        // The highlight line is dashed: 20 units drawn, 16 units skipped, starting
                        // at phase 0.
                        voltageSet.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
                        Context context = fragment.requireContext();
                        voltageSet.setHighLightColor(ContextCompat.getColor(context, R.color.colorAccent));
                        voltageSet.setHighlightLineWidth(1.0f);
                        voltageSet.setDrawVerticalHighlightIndicator(true);
                        voltageSet.setDrawHorizontalHighlightIndicator(true);
                        voltageSet.setDrawFilled(false);
                        voltageSet.setFillFormatter(new ChartValueSelector(fragment));
                        voltageSet.setDrawIcons(false);
                        voltageSet.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
                        Context highlightContext = fragment.requireContext();
                        voltageSet.setHighLightColor(ContextCompat.getColor(highlightContext, R.color.colorAccent));
                        voltageSet.setColor(Color.MAGENTA);
                        // The left axis is fitted to this series with 0.05 V of margin. Readings
                        // from 3.70 to 4.20 V give an axis from 3.65 to 4.25 V. These bounds are
                        // read after all points are added, so they cover every entry.
                        float extremesLow = voltageSet.getYMin();
                        float extremesHigh = voltageSet.getYMax();
                        LineChart leftAxisChart = fragment.voltChart;
                        Intrinsics.checkNotNull(leftAxisChart);
                        YAxis yAxis = leftAxisChart.getAxisLeft();
                        yAxis.setAxisMinimum(extremesLow - 0.05f);
                        yAxis.setAxisMaximum(extremesHigh + 0.05f);
                        // Only the voltage series is shown, and the right axis is switched off
                        // below, so all values read against the left axis.
                        LineData totalData = new LineData(new ILineDataSet[]{voltageSet});
                        LineChart rightAxisChart = fragment.voltChart;
                        Intrinsics.checkNotNull(rightAxisChart);
                        rightAxisChart.getAxisRight().setEnabled(false);
                        LineChart redrawnChart = fragment.voltChart;
                        Intrinsics.checkNotNull(redrawnChart);
                        redrawnChart.invalidate();
                        LineChart dataChart = fragment.voltChart;
                        Intrinsics.checkNotNull(dataChart);
                        dataChart.setData(totalData);
                    }
                }
                return;
            }
            case 2: {
                TemperatureChartFragment fragment = (TemperatureChartFragment) target;
                List list = (List) value;
                int idTemp = TemperatureChartFragment.ID_TEMP;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Same flow as the voltage chart: copy the list, skip everything when it is empty,
                // queue the stats task, then build the points.
                ArrayList entries = new ArrayList(list);
                if (!entries.isEmpty()) {
                    BatteryViewModel viewModel = fragment.getViewModel();
                    long startTime = fragment.rangeStartMillis;
                    BatteryDao dao = viewModel.batteryDao;
                    Intrinsics.checkNotNull(dao);
                    AppDatabase.ioExecutor.execute(new TemperatureStatsTask(dao, startTime));
                    // Two series are built in step, one temperature point and one level point per
                    // entry, both at the same timestamp.
                    ArrayList temperaturePoints = new ArrayList();
                    ArrayList levelPoints = new ArrayList();
                    int index = 0;
                    int size = entries.size();
                    Object first = entries.get(0);
                    BatteryLogEntry logEntry = (BatteryLogEntry) first;
                    float xPos;
                    float yTemp;
                    // tempUnit 1 plots Fahrenheit, rounded to one decimal. A raw 305 (tenths of
                    // °C) gives 30.5 °C, then 30.5 × 1.8 + 32 = 86.9, then roundToInt(869.0) / 10
                    // = 86.9. Any other unit plots raw / 10, so 305 gives 30.5.
                    if (fragment.tempUnit == 1) {
                        Intrinsics.checkNotNull(first);
                        xPos = (float) logEntry.timestamp;
                        yTemp = (float) (MathKt.roundToInt((logEntry.temperature / 10.0f * 1.8 + 32.0) * 10) / 10.0);
                        temperaturePoints.add(new Entry(xPos, yTemp));
                    } else {
                        Intrinsics.checkNotNull(first);
                        xPos = (float) logEntry.timestamp;
                        yTemp = (float) logEntry.temperature / 10f;
                        temperaturePoints.add(new Entry(xPos, yTemp));
                    }
                    xPos = (float) logEntry.timestamp;
                    // The battery level is plotted as is, against the right axis, with the same x
                    // value as the temperature point.
                    yTemp = logEntry.level;
                    levelPoints.add(new Entry(xPos, yTemp));
                    // Same walk as the voltage loop: index starts after the first entry and stops
                    // once index + 1 reaches the size, so each entry is read once.
                    if (size > 1) {
                        do {
                            Object next = entries.get(++index);
                            BatteryLogEntry nextEntry = (BatteryLogEntry) next;
                            if (fragment.tempUnit == 1) {
                                Intrinsics.checkNotNull(next);
                                xPos = (float) nextEntry.timestamp;
                                yTemp = (float) (MathKt.roundToInt((nextEntry.temperature / 10.0f * 1.8 + 32.0) * 10) / 10.0);
                                temperaturePoints.add(new Entry(xPos, yTemp));
                            } else {
                                Intrinsics.checkNotNull(next);
                                // In this branch the local names trade roles, but the Entry is
                                // still built with the timestamp as x and the Celsius value as y,
                                // matching the first point.
                                xPos = (float) nextEntry.temperature / 10f;
                                yTemp = (float) nextEntry.timestamp;
                                temperaturePoints.add(new Entry(yTemp, xPos));
                            }
                            // The locals are reused for the level point, with the timestamp as x
                            // and the level as y.
                            yTemp = (float) nextEntry.timestamp;
                            xPos = (float) nextEntry.level;
                            levelPoints.add(new Entry(yTemp, xPos));
                        } while (index + 1 < entries.size());
                    }

                    // Same day-line rule as the voltage chart, drawn on this fragment's chart.
                    // Failures are swallowed so the data still gets drawn.
                    if (fragment.dayLineEnabled) {
                        try {
                            Object last = entries.get(entries.size() - 1);
                            Intrinsics.checkNotNull(last);
                            long lastTimestamp = ((BatteryLogEntry) last).timestamp;
                            int days = fragment.hoursForSelection(fragment.selectedButton) / 24;
                            for (int day = 1; day < days + 2; day++) {
                                LineChart chartView = fragment.chart;
                                Intrinsics.checkNotNull(chartView);
                                chartView.getXAxis().addLimitLine(fragment.createTimeLabel(lastTimestamp, day));
                            }
                        } catch (Exception ignore) {
                            //ignore
                        }

                    }
                    LineDataSet temperatureSet = new LineDataSet(temperaturePoints, "");
                    temperatureSet.setDrawValues(false);
                    temperatureSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    temperatureSet.setValueTextColor(Color.BLACK);
                    temperatureSet.setLineWidth(1.3f);
                    temperatureSet.setDrawCircles(false);
                    temperatureSet.setDrawCircleHole(false);
                    // The tablet flag picks the value text size: 15 on tablets, 11 elsewhere.
                    temperatureSet.setValueTextSize(fragment.getResources()
                            .getBoolean(R.bool.isTablet) ? 15.0f : 11.0f);
                    temperatureSet.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
                    Context context = fragment.requireContext();
                    temperatureSet.setHighLightColor(ContextCompat.getColor(context, R.color.colorAccent));
                    temperatureSet.setHighlightLineWidth(1.0f);
                    temperatureSet.setDrawVerticalHighlightIndicator(true);
                    temperatureSet.setDrawHorizontalHighlightIndicator(true);
                    temperatureSet.setDrawFilled(false);
                    // The fill formatter receives the fragment and the code 4. Filling stays
                    // disabled on this set.
                    temperatureSet.setFillFormatter(new AlertsTabStrategy(fragment, 4));
                    temperatureSet.setDrawIcons(false);
                    // The level series is a red dashed line, 10 units drawn and 5 skipped, tied to
                    // the right axis. It is only added to the chart when showLevelTemp is set.
                    LineDataSet levelSet = new LineDataSet(levelPoints, "");
                    levelSet.setDrawValues(false);
                    levelSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    levelSet.setColor(Color.RED);
                    levelSet.setLineWidth(2.0f);
                    levelSet.setCircleRadius(1.0f);
                    levelSet.setDrawCircles(false);
                    levelSet.setDrawCircleHole(false);
                    levelSet.setValueTextSize(10.0f);
                    levelSet.enableDashedLine(10.0f, 5.0f, 0.0f);

                    // Only the temperature series sets the left axis range, padded by 2 degrees in
                    // the plotted unit. Readings from 24.5 to 36.0 give an axis from 22.5 to 38.0.
                    float extremesLow = temperatureSet.getYMin();
                    float extremesHigh = temperatureSet.getYMax();
                    LineChart leftAxisChart = fragment.chart;
                    Intrinsics.checkNotNull(leftAxisChart);
                    YAxis yAxis = leftAxisChart.getAxisLeft();
                    yAxis.setAxisMinimum(extremesLow - 2.0f);
                    yAxis.setAxisMaximum(extremesHigh + 2.0f);
                    int theme = fragment.themeMode;
                    // Yellow when themeMode is 1, or when themeMode is 2 and darkMode is set. Blue
                    // in every other case, for example themeMode 2 with darkMode off, or themeMode
                    // 0.
                    temperatureSet.setColor(!((theme == 1) ? true : fragment.darkMode && theme == 2) ? Color.BLUE : Color.YELLOW);
                    LineData totalData;
                    // The right axis is shown only together with the level series, so it never
                    // appears without data to read against.
                    if (fragment.showLevelTemp) {
                        LineChart rightAxisChart = fragment.chart;
                        Intrinsics.checkNotNull(rightAxisChart);
                        rightAxisChart.getAxisRight().setEnabled(true);
                        totalData = new LineData(new ILineDataSet[]{temperatureSet, levelSet});
                    } else {
                        LineChart rightAxisChart = fragment.chart;
                        Intrinsics.checkNotNull(rightAxisChart);
                        rightAxisChart.getAxisRight().setEnabled(false);
                        totalData = new LineData(new ILineDataSet[]{temperatureSet});
                    }
                    LineChart redrawnChart = fragment.chart;
                    Intrinsics.checkNotNull(redrawnChart);
                    redrawnChart.invalidate();
                    LineChart dataChart = fragment.chart;
                    Intrinsics.checkNotNull(dataChart);
                    dataChart.setData(totalData);
                }
                return;
            }
            case 3: {
                HomeFragment fragment = (HomeFragment) target;
                BatteryEvent batEvent = (BatteryEvent) value;
                int defaultValue = HomeFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The readings are saved on the fragment first, because the temperature and
                // voltage text below are formatted from these fields, not from the event.
                fragment.currentLevel = batEvent.level;
                fragment.currentTemp = batEvent.temperature;
                fragment.currentVolt = batEvent.voltage;
                HomeFragmentBinding progressBinding = fragment.binding;
                Intrinsics.checkNotNull(progressBinding);
                // The progress bar and the percent text both take the raw level, for example 57
                // gives "57%".
                progressBinding.batteryProgress.setProgress(batEvent.level);
                HomeFragmentBinding levelBinding = fragment.binding;
                Intrinsics.checkNotNull(levelBinding);
                levelBinding.levelText.setText(batEvent.level + "%");
                // The tint multiplies the progress drawable's colours. Only the red, yellow and
                // green bands below set it; none of them clears an earlier tint.
                if (batEvent.level <= 20) {
                    HomeFragmentBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.batteryProgress.getProgressDrawable()
                            .setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY));
                }
                int limit = 21;
                // The left operand 21 is read before the assignment runs, so this tests 21 <=
                // level and leaves the level in limit for the next test. Levels 21 to 34 get yellow,
                // 20 and below red, 35 and up green.
                if (limit <= (limit = batEvent.level)) {
                    int greenLimit = 35;
                    if (limit < greenLimit) {
                        HomeFragmentBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        binding.batteryProgress.getProgressDrawable()
                                .setColorFilter(new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY));
                    }
                }
                // Green from 35 upward, the band just above where the yellow test stops.
                if (batEvent.level >= 35) {
                    HomeFragmentBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.batteryProgress.getProgressDrawable()
                            .setColorFilter(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY));
                }
                int cond;
                String voltText;
                String tempText;
                // String.format with no locale uses the device's default locale, so the decimal
                // separator may be a comma. A stored 305 shows "86.9°F" in this branch.
                if (fragment.tempUnit == 1) {
                    Object[] args = {(float) (MathKt.roundToInt((fragment.currentTemp / 10.0f * 1.8 + 32.0) * 10) / 10.0)};
                    cond = 1;
                    String format = String.format("%.1f", Arrays.copyOf(args, cond));
                    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                    tempText = format + "\u00b0F";
                } else {
                    // Celsius text divides the tenths by 10 and keeps one decimal: 305 shows as
                    // "30.5°C".
                    Object[] args = {(((float) fragment.currentTemp) / (float) 10)};
                    cond = 1;
                    String format = String.format("%.1f", Arrays.copyOf(args, cond));
                    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                    tempText = format + "\u00b0C";
                }
                HomeFragmentBinding tempBinding = fragment.binding;
                Intrinsics.checkNotNull(tempBinding);
                tempBinding.tempText.setText(tempText);
                // cond now holds the lower bound of the good temperature band. It is reused here,
                // so its earlier value does not matter.
                cond = 120;
                int temp;
                // Temperatures are in tenths of a degree Celsius: 120–370 means 12.0–37.0 °C and
                // shows the good icon. The later bands reuse temp and cond, so changing cond before
                // here shifts them too.
                if (cond <= (temp = fragment.currentTemp) && temp < 371) {
                    HomeFragmentBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.conditionIcon.setImageResource(R.drawable.condition_good);
                } else if ((limit = 81) <= temp && temp < cond || (371 <= (temp = fragment.currentTemp) && 420 > temp)) {
                    HomeFragmentBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.conditionIcon.setImageResource(R.drawable.condition_warning);
                } else {
                    HomeFragmentBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.conditionIcon.setImageResource(R.drawable.condition_bad_red);
                }
                // Millivolts are shown as volts with three decimals: 4123 becomes "4.123V". When
                // voltage is hidden, the text view keeps whatever it showed before.
                if (!fragment.isVoltageHidden()) {
                    Object[] args = {((float) fragment.currentVolt / 1000.0f)};
                    cond = 1;
                    String format = String.format("%.3f", Arrays.copyOf(args, cond));
                    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                    voltText = format + "V";
                    HomeFragmentBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.voltText.setText(voltText);
                }
                // An AC plug takes the else branch. Every other value, including 0 for unplugged,
                // enters this switch. Each case maps the plug type the same way, so the text
                // depends only on plugType.
                cond = batEvent.plugType;
                String plugText;
                if (cond != BatteryManager.BATTERY_PLUGGED_AC) {
                    switch (cond) {
                        default: {
                            HomeFragmentBinding binding = fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            TextView textView = binding.chargerText;
                            Context context = fragment.getContext();
                            int plug = batEvent.plugType;
                            String str;
                            // Unplugged (0) shows "---". AC, USB and wireless get their own
                            // strings, and any other nonzero code gets the unknown-charger string.
                            if (plug != 0) {
                                if (plug == BatteryManager.BATTERY_PLUGGED_AC) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_AC);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == BatteryManager.BATTERY_PLUGGED_USB) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_USB);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_wireless);
                                    } else {
                                        str = null;
                                    }
                                } else {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_unknown);
                                    } else {
                                        str = null;
                                    }
                                }
                            } else {
                                str = "---";
                            }

                            // When the fragment has no context, str is null and String.valueOf
                            // returns the text "null", which is what the view then shows.
                            plugText = String.valueOf(str);
                            textView.setText(plugText);
                            break;
                        }
                        case BatteryManager.BATTERY_PLUGGED_USB: {
                            HomeFragmentBinding binding = fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            TextView textView = binding.chargerText;
                            Context context = fragment.getContext();
                            int plug = batEvent.plugType;
                            String str;
                            if (plug != 0) {
                                if (plug == BatteryManager.BATTERY_PLUGGED_AC) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_AC);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == BatteryManager.BATTERY_PLUGGED_USB) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_USB);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_wireless);
                                    } else {
                                        str = null;
                                    }
                                } else {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_unknown);
                                    } else {
                                        str = null;
                                    }
                                }
                            } else {
                                str = "---";
                            }

                            plugText = String.valueOf(str);
                            textView.setText(plugText);
                            break;
                        }
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS: {
                            HomeFragmentBinding binding = fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            TextView textView = binding.chargerText;
                            Context context = fragment.getContext();
                            int plug = batEvent.plugType;
                            String str;
                            if (plug != 0) {
                                if (plug == BatteryManager.BATTERY_PLUGGED_AC) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_AC);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == BatteryManager.BATTERY_PLUGGED_USB) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_USB);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_wireless);
                                    } else {
                                        str = null;
                                    }
                                } else {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_unknown);
                                    } else {
                                        str = null;
                                    }
                                }
                            } else {
                                str = "---";
                            }

                            plugText = String.valueOf(str);
                            textView.setText(plugText);
                            break;
                        }
                    }
                    // When not on AC, the charger name is shown in place of the status icon.
                    HomeFragmentBinding chargerBinding = fragment.binding;
                    Intrinsics.checkNotNull(chargerBinding);
                    // Exactly one of the charger text and
                    // status icon is visible.
                    chargerBinding.chargerText.setVisibility(View.VISIBLE);
                    HomeFragmentBinding statusBinding = fragment.binding;
                    Intrinsics.checkNotNull(statusBinding);
                    statusBinding.statusIcon.setVisibility(View.GONE);
                } else {
                    HomeFragmentBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    TextView textView = binding.chargerText;
                    Context context = fragment.getContext();
                    int plug = batEvent.plugType;
                    String str;
                    if (plug != 0) {
                        if (plug == BatteryManager.BATTERY_PLUGGED_AC) {
                            if (context != null) {
                                str = context.getString(R.string.charger_AC);
                            } else {
                                str = null;
                            }
                        } else if (plug == BatteryManager.BATTERY_PLUGGED_USB) {
                            if (context != null) {
                                str = context.getString(R.string.charger_USB);
                            } else {
                                str = null;
                            }
                        } else if (plug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                            if (context != null) {
                                str = context.getString(R.string.charger_wireless);
                            } else {
                                str = null;
                            }
                        } else {
                            if (context != null) {
                                str = context.getString(R.string.charger_unknown);
                            } else {
                                str = null;
                            }
                        }
                    } else {
                        str = "---";
                    }

                    plugText = String.valueOf(str);
                    textView.setText(plugText);
                    HomeFragmentBinding chargerBinding = fragment.binding;
                    Intrinsics.checkNotNull(chargerBinding);
                    chargerBinding.chargerText.setVisibility(View.GONE);
                    HomeFragmentBinding statusBinding = fragment.binding;
                    Intrinsics.checkNotNull(statusBinding);
                    statusBinding.statusIcon.setVisibility(View.VISIBLE);
                }

                // Maps BatteryManager health codes to strings. Unknown and any code not listed
                // share the unknown string, and a missing context gives null.
                cond = batEvent.health;
                HomeFragmentBinding healthBinding = fragment.binding;
                Intrinsics.checkNotNull(healthBinding);
                TextView textView = healthBinding.healthText;
                Context context = fragment.getContext();
                String str;
                switch (cond) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_unknown);
                        }
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_GOOD: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_good);
                        }
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_overheat);
                        }
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_DEAD: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_dead);
                        }
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_over_voltage);
                        }
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_unspec_failure);
                        }
                        break;
                    }
                    case BatteryManager.BATTERY_HEALTH_COLD: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_cold);
                        }
                        break;
                    }
                    default: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_unknown);
                        }
                        break;
                    }
                }
                // valueOf turns a null str into the text "null", as with the charger text.
                textView.setText(String.valueOf(str));

                HomeFragmentBinding healthIconBinding = fragment.binding;
                Intrinsics.checkNotNull(healthIconBinding);
                // Good shows the good icon and cold shows the blue icon. Every other code,
                // including unknown, shows the red icon.
                if (cond != BatteryManager.BATTERY_HEALTH_GOOD) {
                    if (cond != BatteryManager.BATTERY_HEALTH_COLD) {
                        healthIconBinding.healthIcon.setImageResource(R.drawable.condition_bad_red);
                        return;
                    } else {
                        healthIconBinding.healthIcon.setImageResource(R.drawable.condition_bad_blue);
                        return;
                    }
                }
                healthIconBinding.healthIcon.setImageResource(R.drawable.condition_good);
                return;
            }
            case 4: {
                ExportActivity activity = (ExportActivity) target;
                List entries = (List) value;
                int defaultIndex = ExportActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    // If the emitted list is null, the check throws and the catch swallows it, so
                    // the activity keeps its previous entries. The local list is still passed on
                    // to csv below.
                    Intrinsics.checkNotNullExpressionValue(entries, "it");
                    activity.entries = entries;
                } catch (Exception ignore) {
                    //ignore
                }
                // Writing happens on every emission while storagePermitted is set, not just once.
                if (activity.storagePermitted) {
                    // The writer is closed before the stream, so its buffered text is flushed into
                    // the stream before the stream is released.
                    try (
                        // Each update replaces the contents of the file the user picked.
                        // Nothing is written unless
                        // storagePermitted is set.
                        OutputStream fOut = activity.getContentResolver()
                                .openOutputStream(activity.exportUri);
                        OutputStreamWriter myWriter = new OutputStreamWriter(fOut)) {
                        // The header line, then one line per stored reading.
                        myWriter.write(ExportActivity.csv(entries));
                    } catch (IOException ex) {
                        // Only IOException is caught and logged here. Any other exception from
                        // opening or writing propagates out of onChanged.
                        Log.e("Exception", "File write failed: " + ex);
                    }
                }
                return;
            }
            case 5: {
                StatisticsFragment fragment = (StatisticsFragment) target;
                ArrayList list = (ArrayList) value;
                int defaultIndex = StatisticsFragment.MAIN_TAB_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // Every counter and date is first reset to "0" and "--". Failure types missing
                // from the list then show these defaults instead of values left over from an
                // earlier emission.
                StatsBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStatOverheatCnt.setText("0");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStatOverheatDate.setText("--");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStatColdCnt.setText("0");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStatColdDate.setText("--");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStatOverVoltageCnt.setText("0");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStateOverVoltageDate.setText("--");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStatUnspecFailureCnt.setText("0");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStateUnspecFailureDate.setText("--");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStatDeadCnt.setText("0");
                binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.tvBatStateDeadDate.setText("--");
                // The type codes follow the BatteryManager health constants: 3 overheat, 4 dead, 5
                // over voltage, 6 unspecified failure, 7 cold. Other codes are skipped. If one
                // type appears twice, the later entry overwrites the earlier one.
                Iterator<StatEntry> iterator = list.iterator();
                // The outer loop runs only once: the inner loop drains the iterator and the return
                // follows.
                while (true) {
                    int type;
                    while (iterator.hasNext()) {
                        StatEntry entry = iterator.next();
                        type = entry.type;
                        if (type != 3) {
                            if (type != 4) {
                                if (type != 5) {
                                    if (type != 6) {
                                        if (type == 7) {
                                            binding = fragment.binding;
                                            Intrinsics.checkNotNull(binding);
                                            // Each matched entry fills two views, the formatted
                                            // latest time and its count as plain text.
                                            binding.tvBatStatColdDate.setText(UiUtils.formatValue(fragment.requireContext(), entry.latestTime));
                                            binding = fragment.binding;
                                            Intrinsics.checkNotNull(binding);
                                            binding.tvBatStatColdCnt.setText(String.valueOf(entry.count));
                                        }
                                    } else {
                                        binding = fragment.binding;
                                        Intrinsics.checkNotNull(binding);
                                        binding.tvBatStateUnspecFailureDate.setText(UiUtils.formatValue(fragment.requireContext(), entry.latestTime));
                                        binding = fragment.binding;
                                        Intrinsics.checkNotNull(binding);
                                        binding.tvBatStatUnspecFailureCnt.setText(String.valueOf(entry.count));
                                    }
                                } else {
                                    binding = fragment.binding;
                                    Intrinsics.checkNotNull(binding);
                                    binding.tvBatStateOverVoltageDate.setText(UiUtils.formatValue(fragment.requireContext(), entry.latestTime));
                                    binding = fragment.binding;
                                    Intrinsics.checkNotNull(binding);
                                    binding.tvBatStatOverVoltageCnt.setText(String.valueOf(entry.count));
                                }
                            } else {
                                binding = fragment.binding;
                                Intrinsics.checkNotNull(binding);
                                binding.tvBatStateDeadDate.setText(UiUtils.formatValue(fragment.requireContext(), entry.latestTime));
                                binding = fragment.binding;
                                Intrinsics.checkNotNull(binding);
                                binding.tvBatStatDeadCnt.setText(String.valueOf(entry.count));
                            }
                        } else {
                            binding = fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            binding.tvBatStatOverheatDate.setText(UiUtils.formatValue(fragment.requireContext(), entry.latestTime));
                            binding = fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            binding.tvBatStatOverheatCnt.setText(String.valueOf(entry.count));
                        }
                    }
                    return;
                }
            }
            default: {
                // Any type value outside 0 to 5 lands here and expects a RecyclerView as the
                // target.
                RecyclerView recyclerViewHealth = (RecyclerView) target;
                List list = (List) value;
                int defaultIndex = StatisticsTimelineFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(recyclerViewHealth, "$recyclerViewHealth");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // A new adapter is built from the list on every emission, replacing the previous
                // one along with its scroll state.
                recyclerViewHealth.setAdapter(new HealthAdapter(list));
                return;
            }
        }
    }
}
