package app.chart;

import android.content.Context;

import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.batterymonitor.R;

import data.BatteryDao;
import data.InsertTask;
import entity.BatteryLogEntry;
import stats.StatsResult;
import ui.AlertsTabStrategy;
import viewmodel.BatteryViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 0 plots temperature entries on tempChart; any other mode receives a StatsResult and changes
 * nothing.
 */
public final class TemperatureChartObserver implements androidx.lifecycle.s_2 {
    public final int mode;
    public final ChartsOverviewFragment fragment;

    public TemperatureChartObserver(ChartsOverviewFragment chartsOverviewFragment, int i) {
        this.mode = i;
        this.fragment = chartsOverviewFragment;
    }

    @Override // androidx.lifecycle.s_2
    public final void a(Object obj) {
        switch (this.mode) {
            case 0:
                ChartsOverviewFragment chartsOverviewFragment = this.fragment;
                List list = (List) obj;
                int i = ChartsOverviewFragment.DEFAULT_INDEX;
                b3.b_2.l(chartsOverviewFragment, "this$0");
                ArrayList arrayList = new ArrayList(list);
                // An empty list returns without touching the chart; the reads at index 0 below
                // need at least one entry.
                if (!arrayList.isEmpty()) {
                    BatteryViewModel viewModel = chartsOverviewFragment.getViewModel();
                    long j = chartsOverviewFragment.rangeStartMillis;
                    BatteryDao batteryDao = viewModel.batteryDao;
                    b3.b_2.j(batteryDao);
                    // InsertTask with rangeStartMillis is queued on the I/O executor; the chart is
                    // built without waiting for it.
                    AppDatabase.ioExecutor.execute(new InsertTask(batteryDao, j));
                    ArrayList arrayList2 = new ArrayList();
                    int size = arrayList.size();
                    Object obj2 = arrayList.get(0);
                    // Entries hold temperature in tenths of a degree. With tempUnit 1 it is
                    // converted to Fahrenheit, scaled by 10 before b3.b_2.A and divided by 10
                    // after: 253 gives 25.3 °C, then 77.54 °F. Otherwise the value is only divided
                    // by 10.
                    if (chartsOverviewFragment.tempUnit == 1) {
                        b3.b_2.j(obj2);
                        arrayList2.add(new a3.f_2(((BatteryLogEntry) obj2).timestamp, (float) (b3.b_2.A(((((BatteryLogEntry) obj2).temperature / 10.0f) * 1.8d + 32.0d) * 10) / 10.0d)));
                    } else {
                        b3.b_2.j(obj2);
                        arrayList2.add(new a3.f_2(((BatteryLogEntry) obj2).timestamp, ((BatteryLogEntry) obj2).temperature / 10.0f));
                    }
                    // The loop repeats the same conversion for each remaining entry, reading
                    // tempUnit again each time; it only runs with two or more entries.
                    if (size > 1) {
                        int i2 = 0;
                        do {
                            i2++;
                            Object obj3 = arrayList.get(i2);
                            if (chartsOverviewFragment.tempUnit == 1) {
                                b3.b_2.j(obj3);
                                arrayList2.add(new a3.f_2(((BatteryLogEntry) obj3).timestamp, (float) (b3.b_2.A(((((BatteryLogEntry) obj3).temperature / 10.0f) * 1.8d + 32.0d) * 10) / 10.0d)));
                            } else {
                                b3.b_2.j(obj3);
                                arrayList2.add(new a3.f_2(((BatteryLogEntry) obj3).timestamp, ((BatteryLogEntry) obj3).temperature / 10.0f));
                            }
                        } while (i2 + 1 < arrayList.size());
                    }
                    if (chartsOverviewFragment.dayLineEnabled) {
                        // Any exception while adding day labels is swallowed, so the data set is
                        // still drawn.
                        try {
                            Object obj4 = arrayList.get(arrayList.size() - 1);
                            b3.b_2.j(obj4);
                            long j2 = ((BatteryLogEntry) obj4).timestamp;
                            // Whole days in the selection plus two: 48 hours gives 4, so labels
                            // for offsets 1 to 3 are added to tempChart.
                            int iHoursForSelection = (chartsOverviewFragment.hoursForSelection(chartsOverviewFragment.selectedButton) / 24) + 2;
                            for (int i3 = 1; i3 < iHoursForSelection; i3++) {
                                y2.b_2 chartView = chartsOverviewFragment.tempChart;
                                b3.b_2.j(chartView);
                                chartView.getXAxis().b(chartsOverviewFragment.createTimeLabel(j2, i3));
                            }
                        } catch (Exception unused) {
                        }
                    }
                    a3.h_2 dataSet = new a3.h_2(arrayList2, "");
                    dataSet.k = false;
                    dataSet.d = z2.j_2.a_2.LEFT;
                    dataSet.m0(-16777216);
                    dataSet.l0(1.3f);
                    dataSet.K = false;
                    dataSet.J = false;
                    float textSize;
                    // Tablets get larger value text and extra chart offsets.
                    if (chartsOverviewFragment.getResources().getBoolean(R.bool.isTablet)) {
                        y2.b_2 tempChart = chartsOverviewFragment.tempChart;
                        if (tempChart != null) {
                            tempChart.i(3.0f, 3.0f, 3.0f, 12.0f);
                        }
                        textSize = 15.0f;
                    } else {
                        textSize = 11.0f;
                    }
                    dataSet.g0(textSize);
                    dataSet.j0(20.0f, 16.0f, 0.0f);
                    Context contextRequireContext = chartsOverviewFragment.requireContext();
                    Object lock = a0.a_2.a;
                    dataSet.t = a0.a_2.c_2.a(contextRequireContext, R.color.colorAccent);
                    dataSet.k0(1.0f);
                    dataSet.u = true;
                    dataSet.v = true;
                    dataSet.B = false;
                    dataSet.I = new AlertsTabStrategy(chartsOverviewFragment, 3);
                    dataSet.j = false;
                    // The left axis takes q − 2 and p + 2 from the data set built above; for
                    // example, q = 20 and p = 30 give 18 and 32.
                    float f = dataSet.q;
                    float f2 = dataSet.p;
                    y2.a_2 interaction = chartsOverviewFragment.tempChart;
                    b3.b_2.j(interaction);
                    z2.a_2 axisLeft = interaction.getAxisLeft();
                    axisLeft.h(f - 2.0f);
                    axisLeft.g(f2 + 2.0f);
                    int i4 = chartsOverviewFragment.themeMode;
                    // themeMode 1, or themeMode 2 with darkMode set, picks -256; every other
                    // combination picks -16776961.
                    dataSet.f0((i4 == 1 || (chartsOverviewFragment.darkMode && i4 == 2)) ? -256 : -16776961);
                    y2.a_2 interaction2 = chartsOverviewFragment.tempChart;
                    b3.b_2.j(interaction2);
                    interaction2.getAxisRight().a = false;
                    y2.b_2 chartView2 = chartsOverviewFragment.tempChart;
                    b3.b_2.j(chartView2);
                    chartView2.invalidate();
                    y2.b_2 chartView3 = chartsOverviewFragment.tempChart;
                    b3.b_2.j(chartView3);
                    chartView3.setData(new a3.g_2(new e3.e_2[]{dataSet}));
                    return;
                }
                return;
            default:
                ChartsOverviewFragment chartsOverviewFragment2 = this.fragment;
                StatsResult statsResult = (StatsResult) obj;
                int i5 = ChartsOverviewFragment.DEFAULT_INDEX;
                b3.b_2.l(chartsOverviewFragment2, "this$0");
                b3.b_2.l(statsResult, "res");
                return;
        }
    }
}
