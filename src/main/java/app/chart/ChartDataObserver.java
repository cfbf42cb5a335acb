package app.chart;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import repository.BatteryDao;
import data.ChartStatsTask;
import entity.BatteryLogEntry;
import stats.StatsResult;
import viewmodel.BatteryViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 plots battery level entries on levelChart; any other mode receives a StatsResult and
 * changes nothing.
 */
public final class ChartDataObserver implements Observer {
    public final int mode;
    public final ChartsOverviewFragment fragment;

    public ChartDataObserver(ChartsOverviewFragment chartsOverviewFragment, int i) {
        this.mode = i;
        this.fragment = chartsOverviewFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                ChartsOverviewFragment chartsOverviewFragment = this.fragment;
                List list = (List) obj;
                int i2 = ChartsOverviewFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(chartsOverviewFragment, "this$0");
                // An empty list leaves the chart as it was; the reads at index 0 below need at
                // least one entry.
                if (list.isEmpty()) {
                    return;
                }
                ArrayList arrayList = new ArrayList(list);
                BatteryViewModel viewModel = chartsOverviewFragment.getViewModel();
                long j = chartsOverviewFragment.rangeStartMillis;
                BatteryDao batteryDao = viewModel.batteryDao;
                Intrinsics.checkNotNull(batteryDao);
                // The DAO task with rangeStartMillis is queued on the I/O executor; the chart
                // below is built without waiting for it.
                AppDatabase.ioExecutor.execute(new ChartStatsTask(batteryDao, j, 1));
                ArrayList arrayList2 = new ArrayList();
                int size = arrayList.size();
                Object obj2 = arrayList.get(0);
                Intrinsics.checkNotNull(obj2);
                // One point per entry in list order, with timestamp as x and level as y; the first
                // is added here, the loop adds the rest.
                arrayList2.add(new Entry(((BatteryLogEntry) obj2).timestamp, ((BatteryLogEntry) obj2).level));
                // The do-while only runs with two or more entries, so index 1 is never read on a
                // single-entry list.
                if (size > 1) {
                    int i3 = 0;
                    do {
                        i3++;
                        Object obj3 = arrayList.get(i3);
                        Intrinsics.checkNotNull(obj3);
                        arrayList2.add(new Entry(((BatteryLogEntry) obj3).timestamp, ((BatteryLogEntry) obj3).level));
                    } while (i3 + 1 < arrayList.size());
                }
                if (chartsOverviewFragment.dayLineEnabled) {
                    // Any exception while adding day labels is swallowed, so the data set is still
                    // drawn.
                    try {
                        Object obj4 = arrayList.get(arrayList.size() - 1);
                        Intrinsics.checkNotNull(obj4);
                        long j2 = ((BatteryLogEntry) obj4).timestamp;
                        // Whole days in the selection plus two, with integer division: 48 hours
                        // gives 4 (labels for i = 1..3), 36 hours gives 3.
                        int iHoursForSelection = (chartsOverviewFragment.hoursForSelection(chartsOverviewFragment.selectedButton) / 24) + 2;
                        for (int i = 1; i < iHoursForSelection; i++) {
                            LineChart chartView = chartsOverviewFragment.levelChart;
                            Intrinsics.checkNotNull(chartView);
                            // Every label is based on the newest entry's timestamp, offset by
                            // index i.
                            chartView.getXAxis().addLimitLine(chartsOverviewFragment.createTimeLabel(j2, i));
                        }
                    } catch (Exception unused) {
                    }
                }
                LineDataSet dataSet = new LineDataSet(arrayList2, "");
                dataSet.setDrawValues(false);
                dataSet.setColor(-65536);
                dataSet.setLineWidth(1.3f);
                dataSet.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
                Context contextRequireContext = chartsOverviewFragment.requireContext();
                dataSet.setHighLightColor(ContextCompat.getColor(contextRequireContext, R.color.colorAccent));
                dataSet.setHighlightLineWidth(1.0f);
                dataSet.setDrawCircles(false);
                dataSet.setDrawCircleHole(false);
                float textSize;
                // Tablets get larger value text and extra chart offsets.
                if (chartsOverviewFragment.getResources().getBoolean(R.bool.isTablet)) {
                    LineChart levelChart = chartsOverviewFragment.levelChart;
                    if (levelChart != null) {
                        levelChart.setExtraOffsets(3.0f, 3.0f, 3.0f, 12.0f);
                    }
                    textSize = 15.0f;
                } else {
                    textSize = 11.0f;
                }
                dataSet.setValueTextSize(textSize);
                dataSet.setDrawIcons(false);
                LineChart chartView2 = chartsOverviewFragment.levelChart;
                Intrinsics.checkNotNull(chartView2);
                chartView2.invalidate();
                LineData lineData = new LineData(new ILineDataSet[]{dataSet});
                LineChart chartView3 = chartsOverviewFragment.levelChart;
                Intrinsics.checkNotNull(chartView3);
                chartView3.setData(lineData);
                LineChart chartView4 = chartsOverviewFragment.levelChart;
                Intrinsics.checkNotNull(chartView4);
                chartView4.getYMin();
                LineChart chartView5 = chartsOverviewFragment.levelChart;
                Intrinsics.checkNotNull(chartView5);
                chartView5.getYMax();
                return;
            default:
                ChartsOverviewFragment chartsOverviewFragment2 = this.fragment;
                StatsResult statsResult = (StatsResult) obj;
                int i4 = ChartsOverviewFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(chartsOverviewFragment2, "this$0");
                Intrinsics.checkNotNullParameter(statsResult, "res");
                return;
        }
    }
}
