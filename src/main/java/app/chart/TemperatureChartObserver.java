package app.chart;

import android.content.Context;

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

/**
 * Mode 0 plots temperature entries on tempChart; any other mode receives a StatsResult and changes
 * nothing.
 */
public final class TemperatureChartObserver implements Observer {
    public final int mode;
    public final ChartsOverviewFragment fragment;

    public TemperatureChartObserver(ChartsOverviewFragment chartsOverviewFragment, int i) {
        this.mode = i;
        this.fragment = chartsOverviewFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                ChartsOverviewFragment chartsOverviewFragment = this.fragment;
                List list = (List) obj;
                int i = ChartsOverviewFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(chartsOverviewFragment, "this$0");
                ArrayList arrayList = new ArrayList(list);
                // An empty list returns without touching the chart; the reads at index 0 below
                // need at least one entry.
                if (!arrayList.isEmpty()) {
                    BatteryViewModel viewModel = chartsOverviewFragment.getViewModel();
                    long j = chartsOverviewFragment.rangeStartMillis;
                    BatteryDao batteryDao = viewModel.batteryDao;
                    Intrinsics.checkNotNull(batteryDao);
                    // TemperatureStatsTask with rangeStartMillis is queued on the I/O executor; the chart is
                    // built without waiting for it.
                    AppDatabase.ioExecutor.execute(new TemperatureStatsTask(batteryDao, j));
                    ArrayList arrayList2 = new ArrayList();
                    int size = arrayList.size();
                    Object obj2 = arrayList.get(0);
                    // Entries hold temperature in tenths of a degree. With tempUnit 1 it is
                    // converted to Fahrenheit, scaled by 10 before rounding and divided by 10
                    // after: 253 gives 25.3 °C, then 77.54 °F. Otherwise the value is only divided
                    // by 10.
                    if (chartsOverviewFragment.tempUnit == 1) {
                        Intrinsics.checkNotNull(obj2);
                        arrayList2.add(new Entry(((BatteryLogEntry) obj2).timestamp, (float) (Math.round(((((BatteryLogEntry) obj2).temperature / 10.0f) * 1.8d + 32.0d) * 10) / 10.0d)));
                    } else {
                        Intrinsics.checkNotNull(obj2);
                        arrayList2.add(new Entry(((BatteryLogEntry) obj2).timestamp, ((BatteryLogEntry) obj2).temperature / 10.0f));
                    }
                    // The loop repeats the same conversion for each remaining entry, reading
                    // tempUnit again each time; it only runs with two or more entries.
                    if (size > 1) {
                        int i2 = 0;
                        do {
                            i2++;
                            Object obj3 = arrayList.get(i2);
                            if (chartsOverviewFragment.tempUnit == 1) {
                                Intrinsics.checkNotNull(obj3);
                                arrayList2.add(new Entry(((BatteryLogEntry) obj3).timestamp, (float) (Math.round(((((BatteryLogEntry) obj3).temperature / 10.0f) * 1.8d + 32.0d) * 10) / 10.0d)));
                            } else {
                                Intrinsics.checkNotNull(obj3);
                                arrayList2.add(new Entry(((BatteryLogEntry) obj3).timestamp, ((BatteryLogEntry) obj3).temperature / 10.0f));
                            }
                        } while (i2 + 1 < arrayList.size());
                    }
                    if (chartsOverviewFragment.dayLineEnabled) {
                        // Any exception while adding day labels is swallowed, so the data set is
                        // still drawn.
                        try {
                            Object obj4 = arrayList.get(arrayList.size() - 1);
                            Intrinsics.checkNotNull(obj4);
                            long j2 = ((BatteryLogEntry) obj4).timestamp;
                            // Whole days in the selection plus two: 48 hours gives 4, so labels
                            // for offsets 1 to 3 are added to tempChart.
                            int iHoursForSelection = (chartsOverviewFragment.hoursForSelection(chartsOverviewFragment.selectedButton) / 24) + 2;
                            for (int i3 = 1; i3 < iHoursForSelection; i3++) {
                                LineChart chartView = chartsOverviewFragment.tempChart;
                                Intrinsics.checkNotNull(chartView);
                                chartView.getXAxis().addLimitLine(chartsOverviewFragment.createTimeLabel(j2, i3));
                            }
                        } catch (Exception unused) {
                        }
                    }
                    LineDataSet dataSet = new LineDataSet(arrayList2, "");
                    dataSet.setDrawValues(false);
                    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    dataSet.setValueTextColor(-16777216);
                    dataSet.setLineWidth(1.3f);
                    dataSet.setDrawCircles(false);
                    dataSet.setDrawCircleHole(false);
                    float textSize;
                    // Tablets get larger value text and extra chart offsets.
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
                    Context contextRequireContext = chartsOverviewFragment.requireContext();
                    dataSet.setHighLightColor(ContextCompat.getColor(contextRequireContext, R.color.colorAccent));
                    dataSet.setHighlightLineWidth(1.0f);
                    dataSet.setDrawVerticalHighlightIndicator(true);
                    dataSet.setDrawHorizontalHighlightIndicator(true);
                    dataSet.setDrawFilled(false);
                    dataSet.setFillFormatter(new AlertsTabStrategy(chartsOverviewFragment, 3));
                    dataSet.setDrawIcons(false);
                    // The left axis takes yMin − 2 and yMax + 2 from the data set built above;
                    // for example, 20 and 30 give 18 and 32.
                    float f = dataSet.getYMin();
                    float f2 = dataSet.getYMax();
                    LineChart interaction = chartsOverviewFragment.tempChart;
                    Intrinsics.checkNotNull(interaction);
                    YAxis axisLeft = interaction.getAxisLeft();
                    axisLeft.setAxisMinimum(f - 2.0f);
                    axisLeft.setAxisMaximum(f2 + 2.0f);
                    int i4 = chartsOverviewFragment.themeMode;
                    // themeMode 1, or themeMode 2 with darkMode set, picks -256; every other
                    // combination picks -16776961.
                    dataSet.setColor((i4 == 1 || (chartsOverviewFragment.darkMode && i4 == 2)) ? -256 : -16776961);
                    LineChart interaction2 = chartsOverviewFragment.tempChart;
                    Intrinsics.checkNotNull(interaction2);
                    interaction2.getAxisRight().setEnabled(false);
                    LineChart chartView2 = chartsOverviewFragment.tempChart;
                    Intrinsics.checkNotNull(chartView2);
                    chartView2.invalidate();
                    LineChart chartView3 = chartsOverviewFragment.tempChart;
                    Intrinsics.checkNotNull(chartView3);
                    chartView3.setData(new LineData(new ILineDataSet[]{dataSet}));
                    return;
                }
                return;
            default:
                ChartsOverviewFragment chartsOverviewFragment2 = this.fragment;
                StatsResult statsResult = (StatsResult) obj;
                int i5 = ChartsOverviewFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(chartsOverviewFragment2, "this$0");
                Intrinsics.checkNotNullParameter(statsResult, "res");
                return;
        }
    }
}
