/*
 * Turns observed battery log lists into the level line chart of the overview fragment. In mode 0,
 * a non-empty list is copied and a ChartStatsTask is queued on AppDatabase.ioExecutor. Each entry
 * then becomes a time/level point, optional day limit lines go on the x axis, and a styled red
 * data set replaces the data of levelChart. Any other mode only checks its StatsResult and the
 * fragment for null. Chart access goes through the fragment's levelChart field, which must be
 * non-null by then or checkNotNull throws.
 */
package app.chart;

import android.content.Context;
import android.graphics.Color;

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

public final class ChartDataObserver implements Observer<Object> {
    /**
     * Fixed at construction: 0 expects a List of BatteryLogEntry, and any other value expects a
     * StatsResult, so the observed value must match the mode or the cast throws.
     */
    public final int mode;
    public final ChartsOverviewFragment fragment;

    public ChartDataObserver(ChartsOverviewFragment fragment, int mode) {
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
                // On an empty list, no stats task is queued and levelChart keeps whatever data it
                // already had.
                if (list.isEmpty()) {
                    return;
                }
                // The loop below iterates this copy rather than the observed list itself.
                ArrayList entries = new ArrayList(list);
                BatteryViewModel viewModel = chartsOverviewFragment.getViewModel();
                long rangeStart = chartsOverviewFragment.rangeStartMillis;
                BatteryDao batteryDao = viewModel.batteryDao;
                Intrinsics.checkNotNull(batteryDao);
                // The task gets the fragment's current rangeStartMillis and the fixed argument 1,
                // and the chart below is built without waiting for it.
                AppDatabase.ioExecutor.execute(new ChartStatsTask(batteryDao, rangeStart, 1));
                ArrayList points = new ArrayList();
                int size = entries.size();
                Object first = entries.get(0);
                Intrinsics.checkNotNull(first);
                // Timestamp becomes x and level becomes y. With three entries, this adds index 0
                // and the loop adds indexes 1 and 2, so points keep list order.
                points.add(new Entry(((BatteryLogEntry) first).timestamp, ((BatteryLogEntry) first).level));
                if (size > 1) {
                    int index = 0;
                    do {
                        index++;
                        Object item = entries.get(index);
                        Intrinsics.checkNotNull(item);
                        points.add(new Entry(((BatteryLogEntry) item).timestamp, ((BatteryLogEntry) item).level));
                    } while (index + 1 < entries.size());
                }
                // Day labels are only added when dayLineEnabled is set. Any exception while
                // building them is swallowed, so the data set below is still applied.
                if (chartsOverviewFragment.dayLineEnabled) {
                    try {
                        Object last = entries.get(entries.size() - 1);
                        Intrinsics.checkNotNull(last);
                        long lastTimestamp = ((BatteryLogEntry) last).timestamp;
                        // Whole days in the selection plus two, with integer division: 48 hours
                        // gives 4 (labels for day = 1..3), 36 hours gives 3.
                        int dayCount = (chartsOverviewFragment.hoursForSelection(chartsOverviewFragment.selectedButton) / 24) + 2;
                        for (int day = 1; day < dayCount; day++) {
                            LineChart chartView = chartsOverviewFragment.levelChart;
                            Intrinsics.checkNotNull(chartView);
                            // Every label is based on the newest entry's timestamp, offset by
                            // that day.
                            chartView.getXAxis().addLimitLine(chartsOverviewFragment.createTimeLabel(lastTimestamp, day));
                        }
                    } catch (Exception unused) {
                    }
                }
                // The label is empty. Values, circles and icons are off, so only the red line and
                // a dashed, accent-coloured highlight line are drawn.
                LineDataSet dataSet = new LineDataSet(points, "");
                dataSet.setDrawValues(false);
                dataSet.setColor(Color.RED);
                dataSet.setLineWidth(1.3f);
                dataSet.enableDashedHighlightLine(20.0f, 16.0f, 0.0f);
                Context context = chartsOverviewFragment.requireContext();
                dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.colorAccent));
                dataSet.setHighlightLineWidth(1.0f);
                dataSet.setDrawCircles(false);
                dataSet.setDrawCircleHole(false);
                float textSize;
                // On tablets, the chart gets a 12-unit bottom offset and text size 15; other
                // devices use 11.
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
                LineChart redrawnChart = chartsOverviewFragment.levelChart;
                Intrinsics.checkNotNull(redrawnChart);
                // A redraw is requested, then a LineData holding only this data set replaces any
                // earlier chart data.
                redrawnChart.invalidate();
                LineData lineData = new LineData(new ILineDataSet[]{dataSet});
                LineChart dataChart = chartsOverviewFragment.levelChart;
                Intrinsics.checkNotNull(dataChart);
                dataChart.setData(lineData);
                LineChart minChart = chartsOverviewFragment.levelChart;
                Intrinsics.checkNotNull(minChart);
                minChart.getYMin();
                LineChart maxChart = chartsOverviewFragment.levelChart;
                Intrinsics.checkNotNull(maxChart);
                maxChart.getYMax();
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
