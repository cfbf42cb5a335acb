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
import app.ui.ViewFinder;
import util.RuntimeChecks;
import viewmodel.BatteryViewModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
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
 * One Observer class serving several screens. type picks the handler, and target must be the
 * matching object: 0 MainActivity, 1 ChartsOverviewFragment, 2 TemperatureChartFragment, 3
 * HomeFragment, 4 ExportActivity, 5 StatisticsFragment, any other value a RecyclerView. A mismatch
 * fails with ClassCastException on the first update.
 */
public final class ObserverDispatcher implements Observer {
    public final int type;
    public final Object target;

    /**
     * The pairing of target and type is fixed for the life of the observer. Both fields are final.
     */
    public ObserverDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (type) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                Boolean enabled = (Boolean) value;
                int launchCount = MainActivity.launchCount;
                RuntimeChecks.checkNotNullParameter(activity, "this$0");
                // areEqual treats null as not true, so null or false does nothing. Setting the
                // request back to false means this branch acts once per true value.
                if (RuntimeChecks.areEqual(enabled, true)) {
                    activity.getViewModel().optimizationRequest.setValue(false);
                }
                return;
            }
            case 1: {
                ChartsOverviewFragment fragment = (ChartsOverviewFragment) target;
                List list = (List) value;
                int defaultIndex = ChartsOverviewFragment.DEFAULT_INDEX;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                // The chart is built from a copy, so later changes to the caller's list do not
                // affect the indices read below. An empty list, or hidden voltage, leaves the
                // chart as it was.
                ArrayList entries = new ArrayList(list);
                if (!entries.isEmpty()) {
                    if (!fragment.hideVoltage) {
                        BatteryViewModel viewModel = fragment.getViewModel();
                        long startTime = fragment.rangeStartMillis;
                        BatteryDao obj2 = viewModel.batteryDao;
                        RuntimeChecks.checkNotNull(obj2);
                        // The background database task is queued before the chart is drawn and
                        // does not block this method.
                        AppDatabase.ioExecutor.execute(new ChartStatsTask(obj2, startTime, 2));
                        ArrayList yValue = new ArrayList();
                        int dateCtrl = 0;
                        int size = entries.size();
                        Object logEntry2 = entries.get(0);
                        BatteryLogEntry logEntry = (BatteryLogEntry) logEntry2;
                        RuntimeChecks.checkNotNull(logEntry2);
                        float xPos = (float) logEntry.timestamp;
                        // Voltage arrives in millivolts. For example, 3850 mV is plotted as 3.85
                        // V.
                        float yVol = (float) logEntry.voltage / 1000.0f;
                        yValue.add(new Entry(xPos, yVol));
                        // The first entry is added above, and the do-while adds indices 1 to
                        // size-1. The size check keeps a single-entry list from reading index 1.
                        if (size > 1) {
                            do {
                                dateCtrl++;
                                Object logEntry22 = entries.get(dateCtrl);
                                BatteryLogEntry logEntry3 = (BatteryLogEntry) logEntry22;
                                RuntimeChecks.checkNotNull(logEntry22);
                                xPos = (float) logEntry3.timestamp;
                                yVol = (float) logEntry3.voltage / 1000.0f;
                                yValue.add(new Entry(xPos, yVol));
                            } while (dateCtrl + 1 < entries.size());
                        }
                        if (fragment.dayLineEnabled) {
                            try {
                                Object obj = entries.get(entries.size() - 1);
                                RuntimeChecks.checkNotNull(obj);
                                long xTimestamp = ((BatteryLogEntry) obj).timestamp;
                                // One label per day of the selected range plus one. A 72-hour
                                // selection gives 3, and the loop adds labels 1 to 4.
                                int maxXLow = fragment.hoursForSelection(fragment.selectedButton) / 24;
                                for (int i2 = 1; i2 < maxXLow + 2; i2++) {
                                    LineChart obj3 = fragment.voltChart;
                                    RuntimeChecks.checkNotNull(obj3);
                                    obj3.getXAxis().addLimitLine(fragment.createTimeLabel(xTimestamp, i2));
                                }
                            } catch (Exception ignore) {
                                //ignore
                            }
                        }
                        LineDataSet voltageEntries = new LineDataSet(yValue, "");
                        voltageEntries.setDrawValues(false);
                        voltageEntries.setAxisDependency(YAxis.AxisDependency.LEFT);
                        voltageEntries.setValueTextColor(ViewCompat.MEASURED_STATE_MASK);
                        voltageEntries.setLineWidth(1.3f);
                        voltageEntries.setDrawCircles(false);
                        voltageEntries.setDrawCircleHole(false);
                        // Value text is 15 on tablets and 11 otherwise. Only tablets get the extra
                        // bottom offset, and only when the chart exists.
                        float f6 = 15.0f;
                        if (!fragment.getResources().getBoolean(R.bool.isTablet)) {
                            f6 = 11.0f;
                        } else {
                            LineChart chartView = fragment.voltChart;
                            if (chartView != null) {
                                chartView.setExtraOffsets(3.0f, 3.0f, 3.0f, 12.0f);
                            }
                        }
                        voltageEntries.setValueTextSize(f6);
                        voltageEntries.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
                        Context requireContext = fragment.requireContext();
                        voltageEntries.setHighLightColor(ContextCompat.getColor(requireContext, R.color.colorAccent));
                        voltageEntries.setHighlightLineWidth(1.0f);
                        voltageEntries.setDrawVerticalHighlightIndicator(true);
                        voltageEntries.setDrawHorizontalHighlightIndicator(true);
                        voltageEntries.setDrawFilled(false);
                        voltageEntries.setFillFormatter(new ChartValueSelector(fragment));
                        voltageEntries.setDrawIcons(false);
                        voltageEntries.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
                        Context requireContext22 = fragment.requireContext();
                        voltageEntries.setHighLightColor(ContextCompat.getColor(requireContext22, R.color.colorAccent));
                        voltageEntries.setColor(Color.MAGENTA);
                        // The extremes come from the series built from every point, so the axis
                        // spans the whole range.
                        float extremesLow = voltageEntries.getYMin();
                        float extremesHigh = voltageEntries.getYMax();
                        LineChart obj42 = fragment.voltChart;
                        RuntimeChecks.checkNotNull(obj42);
                        YAxis yAxis = obj42.getAxisLeft();
                        // 0.05 V of padding above and below keeps the line off the chart edges.
                        // For example, 3.70–4.20 V becomes 3.65–4.25.
                        yAxis.setAxisMinimum(extremesLow - 0.05f);
                        yAxis.setAxisMaximum(extremesHigh + 0.05f);
                        // Only the voltage series is shown, with the right axis turned off. This
                        // chart has no second series.
                        LineData totalData = new LineData(new ILineDataSet[]{voltageEntries});
                        LineChart obj4 = fragment.voltChart;
                        RuntimeChecks.checkNotNull(obj4);
                        obj4.getAxisRight().setEnabled(false);
                        LineChart obj5 = fragment.voltChart;
                        RuntimeChecks.checkNotNull(obj5);
                        obj5.invalidate();
                        LineChart obj6 = fragment.voltChart;
                        RuntimeChecks.checkNotNull(obj6);
                        obj6.setData(totalData);
                    }
                }
                return;
            }
            case 2: {
                TemperatureChartFragment fragment = (TemperatureChartFragment) target;
                List list = (List) value;
                int idTemp = TemperatureChartFragment.ID_TEMP;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                // This is a copy, as in the voltage handler. An empty list leaves the chart
                // unchanged, and the database task is queued only when data exists.
                ArrayList entries = new ArrayList(list);
                if (!entries.isEmpty()) {
                    BatteryViewModel viewModel = fragment.getViewModel();
                    long startTime = fragment.rangeStartMillis;
                    BatteryDao obj2 = viewModel.batteryDao;
                    RuntimeChecks.checkNotNull(obj2);
                    AppDatabase.ioExecutor.execute(new TemperatureStatsTask(obj2, startTime));
                    ArrayList yValue = new ArrayList();
                    ArrayList batValue = new ArrayList();
                    int dateCtrl = 0;
                    int size = entries.size();
                    Object logEntry2 = entries.get(0);
                    BatteryLogEntry logEntry = (BatteryLogEntry) logEntry2;
                    float xPos;
                    float yTemp;
                    if (fragment.tempUnit == 1) {
                        RuntimeChecks.checkNotNull(logEntry2);
                        xPos = (float) logEntry.timestamp;
                        // Tenths of °C become °F, rounded to one decimal. For example, 312 becomes
                        // 31.2 °C, then 88.16 °F, then 88.2. The Celsius branch does no rounding.
                        yTemp = (float) (RuntimeChecks.roundToInt((logEntry.temperature / 10.0f * 1.8 + 32.0) * 10) / 10.0);
                        yValue.add(new Entry(xPos, yTemp));
                    } else {
                        RuntimeChecks.checkNotNull(logEntry2);
                        xPos = (float) logEntry.timestamp;
                        // Celsius is tenths divided by ten. For example, 312 becomes 31.2 °C.
                        yTemp = (float) logEntry.temperature / 10f;
                        yValue.add(new Entry(xPos, yTemp));
                    }
                    xPos = (float) logEntry.timestamp;
                    // The battery level is plotted against the same timestamp as the temperature
                    // point, for the right axis.
                    yTemp = logEntry.level;
                    batValue.add(new Entry(xPos, yTemp));
                    if (size > 1) {
                        do {
                            Object logEntry22 = entries.get(++dateCtrl);
                            BatteryLogEntry logEntry4 = (BatteryLogEntry) logEntry22;
                            if (fragment.tempUnit == 1) {
                                RuntimeChecks.checkNotNull(logEntry22);
                                xPos = (float) logEntry4.timestamp;
                                yTemp = (float) (RuntimeChecks.roundToInt((logEntry4.temperature / 10.0f * 1.8 + 32.0) * 10) / 10.0);
                                yValue.add(new Entry(xPos, yTemp));
                            } else {
                                RuntimeChecks.checkNotNull(logEntry22);
                                // In this branch the names are swapped: xPos holds the temperature
                                // and yTemp the timestamp. The entry is therefore built as
                                // (timestamp, temperature), which matches the Fahrenheit branch.
                                // Keep the argument order if renaming.
                                xPos = (float) logEntry4.temperature / 10f;
                                yTemp = (float) logEntry4.timestamp;
                                yValue.add(new Entry(yTemp, xPos));
                            }
                            // Names swapped again: yTemp is the timestamp (x) and xPos the level
                            // (y) for the right-hand series.
                            yTemp = (float) logEntry4.timestamp;
                            xPos = (float) logEntry4.level;
                            batValue.add(new Entry(yTemp, xPos));
                        } while (dateCtrl + 1 < entries.size());
                    }

                    if (fragment.dayLineEnabled) {
                        try {
                            Object obj = entries.get(entries.size() - 1);
                            RuntimeChecks.checkNotNull(obj);
                            long xTimestamp = ((BatteryLogEntry) obj).timestamp;
                            // One label per day of the selected range plus one, added to the
                            // temperature chart. Failures are dropped below so the chart still
                            // draws.
                            int maxXLow = fragment.hoursForSelection(fragment.selectedButton) / 24;
                            for (int i2 = 1; i2 < maxXLow + 2; i2++) {
                                LineChart obj3 = fragment.chart;
                                RuntimeChecks.checkNotNull(obj3);
                                obj3.getXAxis().addLimitLine(fragment.createTimeLabel(xTimestamp, i2));
                            }
                        } catch (Exception ignore) {
                            //ignore
                        }

                    }
                    LineDataSet voltageEntries = new LineDataSet(yValue, "");
                    voltageEntries.setDrawValues(false);
                    voltageEntries.setAxisDependency(YAxis.AxisDependency.LEFT);
                    voltageEntries.setValueTextColor(ViewCompat.MEASURED_STATE_MASK);
                    voltageEntries.setLineWidth(1.3f);
                    voltageEntries.setDrawCircles(false);
                    voltageEntries.setDrawCircleHole(false);
                    voltageEntries.setValueTextSize(fragment.getResources()
                            .getBoolean(R.bool.isTablet) ? 15.0f : 11.0f);
                    voltageEntries.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
                    Context requireContext = fragment.requireContext();
                    voltageEntries.setHighLightColor(ContextCompat.getColor(requireContext, R.color.colorAccent));
                    voltageEntries.setHighlightLineWidth(1.0f);
                    voltageEntries.setDrawVerticalHighlightIndicator(true);
                    voltageEntries.setDrawHorizontalHighlightIndicator(true);
                    voltageEntries.setDrawFilled(false);
                    voltageEntries.setFillFormatter(new AlertsTabStrategy(fragment, 4));
                    voltageEntries.setDrawIcons(false);
                    LineDataSet batteryEntries = new LineDataSet(batValue, "");
                    batteryEntries.setDrawValues(false);
                    batteryEntries.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    batteryEntries.setColor(Color.RED);
                    batteryEntries.setLineWidth(2.0f);
                    batteryEntries.setCircleRadius(1.0f);
                    batteryEntries.setDrawCircles(false);
                    batteryEntries.setDrawCircleHole(false);
                    batteryEntries.setValueTextSize(10.0f);
                    batteryEntries.enableDashedLine(10.0f, 5.0f, 0.0f);

                    // Axis bounds follow the temperature series only. Two degrees of padding on
                    // each side; for example, 25.0–35.0 becomes 23.0–37.0.
                    float extremesLow = voltageEntries.getYMin();
                    float extremesHigh = voltageEntries.getYMax();
                    LineChart obj42 = fragment.chart;
                    RuntimeChecks.checkNotNull(obj42);
                    YAxis yAxis = obj42.getAxisLeft();
                    // The level series is on the right axis, so it does not affect these bounds.
                    yAxis.setAxisMinimum(extremesLow - 2.0f);
                    yAxis.setAxisMaximum(extremesHigh + 2.0f);
                    int i7 = fragment.themeMode;
                    // Yellow when themeMode is 1, or when themeMode is 2 and darkMode is set. Blue
                    // otherwise.
                    voltageEntries.setColor(!((i7 == 1) ? true : fragment.darkMode && i7 == 2) ? Color.BLUE : Color.YELLOW);
                    LineData totalData;
                    // The level series and right axis appear only when showLevelTemp is set.
                    // Otherwise only the temperature line is drawn.
                    if (fragment.showLevelTemp) {
                        LineChart obj5 = fragment.chart;
                        RuntimeChecks.checkNotNull(obj5);
                        obj5.getAxisRight().setEnabled(true);
                        totalData = new LineData(new ILineDataSet[]{voltageEntries, batteryEntries});
                    } else {
                        LineChart obj5 = fragment.chart;
                        RuntimeChecks.checkNotNull(obj5);
                        obj5.getAxisRight().setEnabled(false);
                        totalData = new LineData(new ILineDataSet[]{voltageEntries});
                    }
                    LineChart obj5 = fragment.chart;
                    RuntimeChecks.checkNotNull(obj5);
                    obj5.invalidate();
                    LineChart obj6 = fragment.chart;
                    RuntimeChecks.checkNotNull(obj6);
                    obj6.setData(totalData);
                }
                return;
            }
            case 3: {
                HomeFragment fragment = (HomeFragment) target;
                BatteryEvent batEvent = (BatteryEvent) value;
                int default_value = HomeFragment.DEFAULT_VALUE;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                // These are stored on the fragment first because the temperature text and
                // condition checks below read fragment.currentTemp, not batEvent.
                fragment.currentLevel = batEvent.level;
                fragment.currentTemp = batEvent.temperature;
                fragment.currentVolt = batEvent.voltage;
                HomeFragmentBinding obj2 = fragment.binding;
                RuntimeChecks.checkNotNull(obj2);
                obj2.batteryProgress.setProgress(batEvent.level);
                HomeFragmentBinding obj = fragment.binding;
                RuntimeChecks.checkNotNull(obj);
                // Level is shown as a whole-number percentage, for example "42%".
                obj.levelText.setText(batEvent.level + "%");
                if (batEvent.level <= 20) {
                    HomeFragmentBinding obj3 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj3);
                    obj3.batteryProgress.getProgressDrawable()
                            .setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY));
                }
                int i2 = 21;
                // The left operand 21 is read before the assignment runs, so this tests 21 <=
                // level and leaves the level in i2 for the next test. Levels 21 to 34 get yellow,
                // 20 and below red, 35 and up green.
                if (i2 <= (i2 = batEvent.level)) {
                    int i22 = 35;
                    if (i2 < i22) {
                        HomeFragmentBinding obj32 = fragment.binding;
                        RuntimeChecks.checkNotNull(obj32);
                        obj32.batteryProgress.getProgressDrawable()
                                .setColorFilter(new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY));
                    }
                }
                if (batEvent.level >= 35) {
                    HomeFragmentBinding obj33 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj33);
                    obj33.batteryProgress.getProgressDrawable()
                            .setColorFilter(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY));
                }
                int cond;
                String voltF;
                String stringBuilder1;
                if (fragment.tempUnit == 1) {
                    // The same conversion as the chart, shown with one decimal. String.format uses
                    // the default locale, so the decimal separator follows the device language.
                    Object[] objArr = {(float) (RuntimeChecks.roundToInt((fragment.currentTemp / 10.0f * 1.8 + 32.0) * 10) / 10.0)};
                    cond = 1;
                    String format = String.format("%.1f", Arrays.copyOf(objArr, cond));
                    RuntimeChecks.checkNotNullExpressionValue(format, "format(format, *args)");
                    stringBuilder1 = format + "\u00b0F";
                } else {
                    Object[] objArr = {(((float) fragment.currentTemp) / (float) 10)};
                    cond = 1;
                    String format = String.format("%.1f", Arrays.copyOf(objArr, cond));
                    RuntimeChecks.checkNotNullExpressionValue(format, "format(format, *args)");
                    stringBuilder1 = format + "\u00b0C";
                }
                HomeFragmentBinding obj4 = fragment.binding;
                RuntimeChecks.checkNotNull(obj4);
                obj4.tempText.setText(stringBuilder1);
                cond = 120;
                int i22;
                // Temperatures are in tenths of a degree Celsius: 120–370 means 12.0–37.0 °C and
                // shows the good icon. The later bands reuse i22 and cond, so changing cond before
                // here shifts them too.
                if (cond <= (i22 = fragment.currentTemp) && i22 < 371) {
                    HomeFragmentBinding obj5 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj5);
                    obj5.conditionIcon.setImageResource(R.drawable.condition_good);
                } else if ((i2 = 81) <= i22 && i22 < cond || (371 <= (i22 = fragment.currentTemp) && 420 > i22)) {
                    HomeFragmentBinding obj5 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj5);
                    obj5.conditionIcon.setImageResource(R.drawable.condition_warning);
                } else {
                    HomeFragmentBinding obj5 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj5);
                    obj5.conditionIcon.setImageResource(R.drawable.condition_bad_red);
                }
                if (!fragment.isVoltageHidden()) {
                    // Millivolts shown in volts with three decimals. For example, 4123 shows as
                    // "4.123V".
                    Object[] objArr = {((float) fragment.currentVolt / 1000.0f)};
                    cond = 1;
                    String format = String.format("%.3f", Arrays.copyOf(objArr, cond));
                    RuntimeChecks.checkNotNullExpressionValue(format, "format(format, *args)");
                    voltF = format + "V";
                    HomeFragmentBinding obj6 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj6);
                    obj6.voltText.setText(voltF);
                }
                // Any plug type other than 1 shows the charger text and hides the status icon.
                // Type 1 sets the text but hides it and shows the status icon. The default, 2 and
                // 4 branches set identical text.
                cond = batEvent.plugType;
                String currentPlug;
                if (cond != 1) {
                    switch (cond) {
                        default: {
                            HomeFragmentBinding obj5 = fragment.binding;
                            RuntimeChecks.checkNotNull(obj5);
                            TextView textView = obj5.chargerText;
                            Context context = fragment.getContext();
                            int plug = batEvent.plugType;
                            String str;
                            // Mapping used by every branch: 0 gives "---", 1 gives AC, 2 USB, 4
                            // wireless, any other value the unknown-charger string. Without a
                            // context, str stays null and String.valueOf puts the text "null" on
                            // screen.
                            if (plug != 0) {
                                if (plug == 1) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_AC);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == 2) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_USB);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == 4) {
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

                            currentPlug = String.valueOf(str);
                            textView.setText(currentPlug);
                            break;
                        }
                        case 2: {
                            HomeFragmentBinding obj5 = fragment.binding;
                            RuntimeChecks.checkNotNull(obj5);
                            TextView textView = obj5.chargerText;
                            Context context = fragment.getContext();
                            int plug = batEvent.plugType;
                            String str;
                            if (plug != 0) {
                                if (plug == 1) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_AC);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == 2) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_USB);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == 4) {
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

                            currentPlug = String.valueOf(str);
                            textView.setText(currentPlug);
                            break;
                        }
                        case 4: {
                            HomeFragmentBinding obj5 = fragment.binding;
                            RuntimeChecks.checkNotNull(obj5);
                            TextView textView = obj5.chargerText;
                            Context context = fragment.getContext();
                            int plug = batEvent.plugType;
                            String str;
                            if (plug != 0) {
                                if (plug == 1) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_AC);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == 2) {
                                    if (context != null) {
                                        str = context.getString(R.string.charger_USB);
                                    } else {
                                        str = null;
                                    }
                                } else if (plug == 4) {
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

                            currentPlug = String.valueOf(str);
                            textView.setText(currentPlug);
                            break;
                        }
                    }
                    HomeFragmentBinding obj52 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj52);
                    // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the charger text and
                    // status icon is visible.
                    obj52.chargerText.setVisibility(0);
                    HomeFragmentBinding obj53 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj53);
                    obj53.statusIcon.setVisibility(8);
                } else {
                    HomeFragmentBinding obj5 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj5);
                    TextView textView = obj5.chargerText;
                    Context context = fragment.getContext();
                    int plug = batEvent.plugType;
                    String str;
                    if (plug != 0) {
                        if (plug == 1) {
                            if (context != null) {
                                str = context.getString(R.string.charger_AC);
                            } else {
                                str = null;
                            }
                        } else if (plug == 2) {
                            if (context != null) {
                                str = context.getString(R.string.charger_USB);
                            } else {
                                str = null;
                            }
                        } else if (plug == 4) {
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

                    currentPlug = String.valueOf(str);
                    textView.setText(currentPlug);
                    HomeFragmentBinding obj52 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj52);
                    obj52.chargerText.setVisibility(8);
                    HomeFragmentBinding obj6 = fragment.binding;
                    RuntimeChecks.checkNotNull(obj6);
                    obj6.statusIcon.setVisibility(0);
                }

                // cond now holds the health code. It selects both the text and the icon below.
                cond = batEvent.health;
                HomeFragmentBinding obj7 = fragment.binding;
                RuntimeChecks.checkNotNull(obj7);
                TextView textView = obj7.healthText;
                Context context = fragment.getContext();
                String str;
                // Codes 1 to 7 each have a string. Any other code shows the unknown text. A null
                // context leaves str null, which is shown as "null".
                switch (cond) {
                    case 1: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_unknown);
                        }
                        break;
                    }
                    case 2: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_good);
                        }
                        break;
                    }
                    case 3: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_overheat);
                        }
                        break;
                    }
                    case 4: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_dead);
                        }
                        break;
                    }
                    case 5: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_over_voltage);
                        }
                        break;
                    }
                    case 6: {
                        if (context == null) {
                            str = null;
                        } else {
                            str = context.getString(R.string.bat_condition_unspec_failure);
                        }
                        break;
                    }
                    case 7: {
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
                textView.setText(String.valueOf(str));

                HomeFragmentBinding obj8 = fragment.binding;
                RuntimeChecks.checkNotNull(obj8);
                // Only code 2 gets the good icon. Code 7 gets the blue icon, and every other code,
                // including unknown ones, the red icon.
                if (cond != 2) {
                    if (cond != 7) {
                        obj8.healthIcon.setImageResource(R.drawable.condition_bad_red);
                        return;
                    } else {
                        obj8.healthIcon.setImageResource(R.drawable.condition_bad_blue);
                        return;
                    }
                }
                obj8.healthIcon.setImageResource(R.drawable.condition_good);
                return;
            }
            case 4: {
                ExportActivity activity = (ExportActivity) target;
                List entries = (List) value;
                int i = ExportActivity.DEFAULT_INDEX;
                RuntimeChecks.checkNotNullParameter(activity, "this$0");
                // Any failure in the null check is dropped, so activity.entries keeps its previous
                // value and the handler still continues.
                try {
                    RuntimeChecks.checkNotNullExpressionValue(entries, "it");
                    activity.entries = entries;
                } catch (Exception ignore) {
                    //ignore
                }
                if (activity.storagePermitted) {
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
                        Log.e("Exception", "File write failed: " + ex);
                    }
                }
                return;
            }
            case 5: {
                StatisticsFragment fragment = (StatisticsFragment) target;
                ArrayList list = (ArrayList) value;
                int i = StatisticsFragment.MAIN_TAB_INDEX;
                RuntimeChecks.checkNotNullParameter(fragment, "this$0");
                RuntimeChecks.checkNotNullExpressionValue(list, "it");
                StatsBinding binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                // All five slots are reset to "0" and "--" first, so a type missing from the list
                // shows placeholders rather than stale values.
                binding.tvBatStatOverheatCnt.setText("0");
                binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                binding.tvBatStatOverheatDate.setText("--");
                binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                binding.tvBatStatColdCnt.setText("0");
                binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                binding.tvBatStatColdDate.setText("--");
                binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                binding.tvBatStatOverVoltageCnt.setText("0");
                binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                binding.tvBatStateOverVoltageDate.setText("--");
                binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                binding.tvBatStatUnspecFailureCnt.setText("0");
                binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                binding.tvBatStateUnspecFailureDate.setText("--");
                binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                binding.tvBatStatDeadCnt.setText("0");
                binding = fragment.binding;
                RuntimeChecks.checkNotNull(binding);
                binding.tvBatStateDeadDate.setText("--");
                Iterator<StatEntry> obj = list.iterator();
                while (true) {
                    int currentPlug;
                    // Types 3 to 7 each fill their own slot, and other types are ignored. If a
                    // type appears twice, the later entry overwrites the earlier one.
                    while (obj.hasNext()) {
                        StatEntry p1 = obj.next();
                        currentPlug = p1.type;
                        if (currentPlug != 3) {
                            if (currentPlug != 4) {
                                if (currentPlug != 5) {
                                    if (currentPlug != 6) {
                                        if (currentPlug == 7) {
                                            binding = fragment.binding;
                                            RuntimeChecks.checkNotNull(binding);
                                            binding.tvBatStatColdDate.setText(ViewFinder.formatValue(fragment.requireContext(), p1.latestTime));
                                            binding = fragment.binding;
                                            RuntimeChecks.checkNotNull(binding);
                                            binding.tvBatStatColdCnt.setText(String.valueOf(p1.count));
                                        }
                                    } else {
                                        binding = fragment.binding;
                                        RuntimeChecks.checkNotNull(binding);
                                        binding.tvBatStateUnspecFailureDate.setText(ViewFinder.formatValue(fragment.requireContext(), p1.latestTime));
                                        binding = fragment.binding;
                                        RuntimeChecks.checkNotNull(binding);
                                        binding.tvBatStatUnspecFailureCnt.setText(String.valueOf(p1.count));
                                    }
                                } else {
                                    binding = fragment.binding;
                                    RuntimeChecks.checkNotNull(binding);
                                    binding.tvBatStateOverVoltageDate.setText(ViewFinder.formatValue(fragment.requireContext(), p1.latestTime));
                                    binding = fragment.binding;
                                    RuntimeChecks.checkNotNull(binding);
                                    binding.tvBatStatOverVoltageCnt.setText(String.valueOf(p1.count));
                                }
                            } else {
                                binding = fragment.binding;
                                RuntimeChecks.checkNotNull(binding);
                                binding.tvBatStateDeadDate.setText(ViewFinder.formatValue(fragment.requireContext(), p1.latestTime));
                                binding = fragment.binding;
                                RuntimeChecks.checkNotNull(binding);
                                binding.tvBatStatDeadCnt.setText(String.valueOf(p1.count));
                            }
                        } else {
                            binding = fragment.binding;
                            RuntimeChecks.checkNotNull(binding);
                            binding.tvBatStatOverheatDate.setText(ViewFinder.formatValue(fragment.requireContext(), p1.latestTime));
                            binding = fragment.binding;
                            RuntimeChecks.checkNotNull(binding);
                            binding.tvBatStatOverheatCnt.setText(String.valueOf(p1.count));
                        }
                    }
                    // The outer while(true) never loops twice. It ends after one full pass over
                    // the list.
                    return;
                }
            }
            default: {
                RecyclerView recyclerViewHealth = (RecyclerView) target;
                List list = (List) value;
                int i = StatisticsTimelineFragment.DEFAULT_INDEX;
                RuntimeChecks.checkNotNullParameter(recyclerViewHealth, "$recyclerViewHealth");
                RuntimeChecks.checkNotNullExpressionValue(list, "it");
                // Every update replaces the adapter with a new one built from the latest list.
                recyclerViewHealth.setAdapter(new HealthAdapter(list));
                return;
            }
        }
    }
}
