/*
 * Builds the temperature line chart of the overview fragment from observed battery log lists. In
 * mode 0, a non-empty list is copied and a stats task is queued. Each entry's temperature becomes
 * a y value in the fragment's unit, optional day limit lines are added, and a styled data set with
 * a padded left axis replaces the data of tempChart. Other modes only check a StatsResult for
 * null. The fragment's tempUnit, dayLineEnabled, selectedButton, themeMode and darkMode are read
 * on every change, so the chart follows their current values.
 */
package app.chart;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import repository.BatteryDao;
import data.TemperatureStatsTask;
import entity.BatteryLogEntry;
import stats.StatsResult;
import callbacks.AlertsTabStrategy;
import viewmodel.BatteryViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TemperatureChartObserver implements Observer<Object> {
    /**
     * Fixed at construction: 0 expects a List of BatteryLogEntry, and any other value expects a
     * StatsResult; a mismatched value throws on the cast.
     */
    public final int mode;
    public final ChartsOverviewFragment fragment;

    public TemperatureChartObserver(ChartsOverviewFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                ChartsOverviewFragment chartsOverviewFragment = this.fragment;
                List list = (List) value;
                int defaultIndex = ChartsOverviewFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(chartsOverviewFragment, "this$0");
                ArrayList entries = new ArrayList(list);
                // An empty list skips straight to the outer return: no task is queued and
                // tempChart keeps its data.
                if (!entries.isEmpty()) {
                    BatteryViewModel viewModel = chartsOverviewFragment.getViewModel();
                    long rangeStart = chartsOverviewFragment.rangeStartMillis;
                    BatteryDao batteryDao = viewModel.batteryDao;
                    Intrinsics.checkNotNull(batteryDao);
                    // TemperatureStatsTask with rangeStartMillis is queued on the I/O executor; the chart is
                    // built without waiting for it.
                    AppDatabase.ioExecutor.execute(new TemperatureStatsTask(batteryDao, rangeStart));
                    ArrayList points = new ArrayList();
                    int size = entries.size();
                    Object first = entries.get(0);
                    // Entries hold temperature in tenths of a degree. With tempUnit 1 it is
                    // converted to Fahrenheit, scaled by 10 before rounding and divided by 10
                    // after: 253 gives 25.3 °C, then 77.54 °F. Otherwise the value is only divided
                    // by 10.
                    if (chartsOverviewFragment.tempUnit == 1) {
                        Intrinsics.checkNotNull(first);
                        // Math.round of 775.4 gives 775, so the plotted value for 253 is 77.5,
                        // kept to one decimal.
                        points.add(new Entry(((BatteryLogEntry) first).timestamp, (float) (Math.round(((((BatteryLogEntry) first).temperature / 10.0f) * 1.8d + 32.0d) * 10) / 10.0d)));
                    } else {
                        Intrinsics.checkNotNull(first);
                        // Celsius keeps the plain float division, so 253 becomes 25.3 with no
                        // extra rounding.
                        points.add(new Entry(((BatteryLogEntry) first).timestamp, ((BatteryLogEntry) first).temperature / 10.0f));
                    }
                    // Indexes 1 to size − 1 get the same conversion as the first entry, so n
                    // entries give n points in list order.
                    if (size > 1) {
                        int index = 0;
                        do {
                            index++;
                            Object item = entries.get(index);
                            if (chartsOverviewFragment.tempUnit == 1) {
                                Intrinsics.checkNotNull(item);
                                points.add(new Entry(((BatteryLogEntry) item).timestamp, (float) (Math.round(((((BatteryLogEntry) item).temperature / 10.0f) * 1.8d + 32.0d) * 10) / 10.0d)));
                            } else {
                                Intrinsics.checkNotNull(item);
                                points.add(new Entry(((BatteryLogEntry) item).timestamp, ((BatteryLogEntry) item).temperature / 10.0f));
                            }
                        } while (index + 1 < entries.size());
                    }
                    // These are the same day labels as on the level chart, but placed on
                    // tempChart's x axis; failures while adding them are ignored so the data is
                    // still set.
                    if (chartsOverviewFragment.dayLineEnabled) {
                        try {
                            Object last = entries.get(entries.size() - 1);
                            Intrinsics.checkNotNull(last);
                            long lastTimestamp = ((BatteryLogEntry) last).timestamp;
                            int dayCount = (chartsOverviewFragment.hoursForSelection(chartsOverviewFragment.selectedButton) / 24) + 2;
                            for (int day = 1; day < dayCount; day++) {
                                LineChart chartView = chartsOverviewFragment.tempChart;
                                Intrinsics.checkNotNull(chartView);
                                chartView.getXAxis().addLimitLine(chartsOverviewFragment.createTimeLabel(lastTimestamp, day));
                            }
                        } catch (Exception unused) {
                        }
                    }
                    // Plotted against the left axis. Values, circles, fill and icons are off, and
                    // the dashed highlight draws both vertical and horizontal lines in the accent
                    // colour.
                    LineDataSet dataSet = new LineDataSet(points, "");
                    dataSet.setDrawValues(false);
                    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    dataSet.setValueTextColor(Color.BLACK);
                    dataSet.setLineWidth(1.3f);
                    dataSet.setDrawCircles(false);
                    dataSet.setDrawCircleHole(false);
                    float textSize;
                    // On tablets, tempChart gets a 12-unit bottom offset and text size 15; other
                    // devices use 11.
                    if (chartsOverviewFragment.getResources().getBoolean(R.bool.isTablet)) {
                        LineChart tempChart = chartsOverviewFragment.tempChart;
                        if (tempChart != null) {
                            tempChart.setExtraOffsets(3.0f, 3.0f, 3.0f, 12.0f);
                        }
                        textSize = 15.0f;
                    } else {
                        textSize = 11.0f;
                    }
                    dataSet.setValueTextSize(textSize);
                    dataSet.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
                    Context context = chartsOverviewFragment.requireContext();
                    dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.colorAccent));
                    dataSet.setHighlightLineWidth(1.0f);
                    dataSet.setDrawVerticalHighlightIndicator(true);
                    dataSet.setDrawHorizontalHighlightIndicator(true);
                    dataSet.setDrawFilled(false);
                    dataSet.setFillFormatter(new AlertsTabStrategy(chartsOverviewFragment, 3));
                    dataSet.setDrawIcons(false);
                    // The left axis takes yMin − 2 and yMax + 2 from the data set built above;
                    // for example, 20 and 30 give 18 and 32.
                    float yMin = dataSet.getYMin();
                    float yMax = dataSet.getYMax();
                    LineChart leftAxisChart = chartsOverviewFragment.tempChart;
                    Intrinsics.checkNotNull(leftAxisChart);
                    YAxis axisLeft = leftAxisChart.getAxisLeft();
                    // The bounds are in the plotted unit, so in Fahrenheit the padding is 2 °F.
                    axisLeft.setAxisMinimum(yMin - 2.0f);
                    axisLeft.setAxisMaximum(yMax + 2.0f);
                    int theme = chartsOverviewFragment.themeMode;
                    // Yellow when themeMode is 1, or when darkMode is set with themeMode 2;
                    // themeMode 2 without darkMode, or any other value, gives blue.
                    dataSet.setColor((theme == 1 || (chartsOverviewFragment.darkMode && theme == 2)) ? Color.YELLOW : Color.BLUE);
                    LineChart rightAxisChart = chartsOverviewFragment.tempChart;
                    Intrinsics.checkNotNull(rightAxisChart);
                    // Only the left axis is shown; the right axis is disabled again each time data
                    // arrives.
                    rightAxisChart.getAxisRight().setEnabled(false);
                    LineChart redrawnChart = chartsOverviewFragment.tempChart;
                    Intrinsics.checkNotNull(redrawnChart);
                    // A redraw is requested, then a LineData holding only this data set replaces
                    // any earlier chart data.
                    redrawnChart.invalidate();
                    LineChart dataChart = chartsOverviewFragment.tempChart;
                    Intrinsics.checkNotNull(dataChart);
                    dataChart.setData(new LineData(new ILineDataSet[]{dataSet}));
                    return;
                }
                return;
            // Casts the value to StatsResult and checks it for null; a value of another type
            // throws ClassCastException.
            default:
                ChartsOverviewFragment overviewFragment = this.fragment;
                StatsResult statsResult = (StatsResult) value;
                int index = ChartsOverviewFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(overviewFragment, "this$0");
                Intrinsics.checkNotNullParameter(statsResult, "res");
                return;
        }
    }
}
