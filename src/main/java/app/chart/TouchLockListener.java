/*
 * Lets a chart keep a touch gesture instead of its scrolling parent. Each touch calls
 * requestDisallowInterceptTouchEvent(true) on the parent of the target fragment's root view and
 * returns false, so the touched view still processes the event.
 */
package app.chart;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class TouchLockListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchLockListener(HistoryFragment fragment, int mode) {
        this.mode = mode;
        this.target = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Mode 0 casts the target to ChartsOverviewFragment and any other mode to
        // TemperatureChartFragment; a mismatched fragment throws ClassCastException.
        switch (this.mode) {
            case 0:
                ChartsOverviewFragment chartsOverviewFragment = (ChartsOverviewFragment) this.target;
                int defaultIndex = ChartsOverviewFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(chartsOverviewFragment, "this$0");
                chartsOverviewFragment.getRootView().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            default:
                TemperatureChartFragment temperatureChartFragment = (TemperatureChartFragment) this.target;
                int idTemp = TemperatureChartFragment.ID_TEMP;
                Intrinsics.checkNotNullParameter(temperatureChartFragment, "this$0");
                temperatureChartFragment.getRootView().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
        }
    }
}
