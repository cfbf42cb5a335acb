package app.chart;

import android.content.Context;

import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.batterymonitor.R;

import data.BatteryDao;
import data.DatabaseTask;
import entity.BatteryLogEntry;
import stats.StatsResult;
import viewmodel.BatteryViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 0 plots battery level entries on levelChart; any other mode receives a StatsResult and
 * changes nothing.
 */
public final class ChartDataObserver implements androidx.lifecycle.s_2 {
    public final int mode;
    public final ChartsOverviewFragment fragment;

    public ChartDataObserver(ChartsOverviewFragment chartsOverviewFragment, int i) {
        this.mode = i;
        this.fragment = chartsOverviewFragment;
    }

    @Override // androidx.lifecycle.s_2
    public final void a(Object obj) {
        switch (this.mode) {
            case 0:
                ChartsOverviewFragment chartsOverviewFragment = this.fragment;
                List list = (List) obj;
                int i2 = ChartsOverviewFragment.DEFAULT_INDEX;
                b3.b_2.l(chartsOverviewFragment, "this$0");
                // An empty list leaves the chart as it was; the reads at index 0 below need at
                // least one entry.
                if (list.isEmpty()) {
                    return;
                }
                ArrayList arrayList = new ArrayList(list);
                BatteryViewModel viewModel = chartsOverviewFragment.getViewModel();
                long j = chartsOverviewFragment.rangeStartMillis;
                BatteryDao batteryDao = viewModel.batteryDao;
                b3.b_2.j(batteryDao);
                // The DAO task with rangeStartMillis is queued on the I/O executor; the chart
                // below is built without waiting for it.
                AppDatabase.ioExecutor.execute(new DatabaseTask(batteryDao, j, 1));
                ArrayList arrayList2 = new ArrayList();
                int size = arrayList.size();
                Object obj2 = arrayList.get(0);
                b3.b_2.j(obj2);
                // One point per entry in list order, with timestamp as x and level as y; the first
                // is added here, the loop adds the rest.
                arrayList2.add(new a3.f_2(((BatteryLogEntry) obj2).timestamp, ((BatteryLogEntry) obj2).level));
                // The do-while only runs with two or more entries, so index 1 is never read on a
                // single-entry list.
                if (size > 1) {
                    int i3 = 0;
                    do {
                        i3++;
                        Object obj3 = arrayList.get(i3);
                        b3.b_2.j(obj3);
                        arrayList2.add(new a3.f_2(((BatteryLogEntry) obj3).timestamp, ((BatteryLogEntry) obj3).level));
                    } while (i3 + 1 < arrayList.size());
                }
                if (chartsOverviewFragment.dayLineEnabled) {
                    // Any exception while adding day labels is swallowed, so the data set is still
                    // drawn.
                    try {
                        Object obj4 = arrayList.get(arrayList.size() - 1);
                        b3.b_2.j(obj4);
                        long j2 = ((BatteryLogEntry) obj4).timestamp;
                        // Whole days in the selection plus two, with integer division: 48 hours
                        // gives 4 (labels for i = 1..3), 36 hours gives 3.
                        int iHoursForSelection = (chartsOverviewFragment.hoursForSelection(chartsOverviewFragment.selectedButton) / 24) + 2;
                        for (int i = 1; i < iHoursForSelection; i++) {
                            y2.b_2 chartView = chartsOverviewFragment.levelChart;
                            b3.b_2.j(chartView);
                            // Every label is based on the newest entry's timestamp, offset by
                            // index i.
                            chartView.getXAxis().b(chartsOverviewFragment.createTimeLabel(j2, i));
                        }
                    } catch (Exception unused) {
                    }
                }
                a3.h_2 dataSet = new a3.h_2(arrayList2, "");
                dataSet.k = false;
                dataSet.f0(-65536);
                dataSet.l0(1.3f);
                dataSet.j0(20.0f, 16.0f, 0.0f);
                Context contextRequireContext = chartsOverviewFragment.requireContext();
                Object lock = a0.a_2.a;
                dataSet.t = a0.a_2.c_2.a(contextRequireContext, R.color.colorAccent);
                dataSet.k0(1.0f);
                dataSet.K = false;
                dataSet.J = false;
                float textSize;
                // Tablets get larger value text and extra chart offsets.
                if (chartsOverviewFragment.getResources().getBoolean(R.bool.isTablet)) {
                    y2.b_2 levelChart = chartsOverviewFragment.levelChart;
                    if (levelChart != null) {
                        levelChart.i(3.0f, 3.0f, 3.0f, 12.0f);
                    }
                    textSize = 15.0f;
                } else {
                    textSize = 11.0f;
                }
                dataSet.g0(textSize);
                dataSet.j = false;
                y2.b_2 chartView2 = chartsOverviewFragment.levelChart;
                b3.b_2.j(chartView2);
                chartView2.invalidate();
                a3.g_2 lineData = new a3.g_2(new e3.e_2[]{dataSet});
                y2.b_2 chartView3 = chartsOverviewFragment.levelChart;
                b3.b_2.j(chartView3);
                chartView3.setData(lineData);
                y2.b_2 chartView4 = chartsOverviewFragment.levelChart;
                b3.b_2.j(chartView4);
                chartView4.getYMin();
                y2.b_2 chartView5 = chartsOverviewFragment.levelChart;
                b3.b_2.j(chartView5);
                chartView5.getYMax();
                return;
            default:
                ChartsOverviewFragment chartsOverviewFragment2 = this.fragment;
                StatsResult statsResult = (StatsResult) obj;
                int i4 = ChartsOverviewFragment.DEFAULT_INDEX;
                b3.b_2.l(chartsOverviewFragment2, "this$0");
                b3.b_2.l(statsResult, "res");
                return;
        }
    }
}
