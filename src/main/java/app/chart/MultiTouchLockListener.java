/*
 * Keeps a scrolling parent from taking over touch gestures on one of three chart fragments. On
 * each touch it calls requestDisallowInterceptTouchEvent(true) on the parent of that fragment's
 * root view and returns false, so the view's own handling continues. The target is stored untyped
 * and cast by mode.
 */
package app.chart;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class MultiTouchLockListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public MultiTouchLockListener(HistoryFragment fragment, int mode) {
        this.mode = mode;
        this.target = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Mode 0 expects a ChartsOverviewFragment, mode 1 a LevelChartFragment, and any other mode
        // a VoltageChartFragment; a mismatch throws ClassCastException on the first touch.
        switch (this.mode) {
            case 0:
                ChartsOverviewFragment chartsOverviewFragment = (ChartsOverviewFragment) this.target;
                int defaultIndex = ChartsOverviewFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(chartsOverviewFragment, "this$0");
                chartsOverviewFragment.getRootView().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            case 1:
                LevelChartFragment levelChartFragment = (LevelChartFragment) this.target;
                int chartId = LevelChartFragment.CHART_ID;
                Intrinsics.checkNotNullParameter(levelChartFragment, "this$0");
                levelChartFragment.getRootView().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            default:
                VoltageChartFragment voltageChartFragment = (VoltageChartFragment) this.target;
                int idVolt = VoltageChartFragment.ID_VOLT;
                Intrinsics.checkNotNullParameter(voltageChartFragment, "this$0");
                voltageChartFragment.getRootView().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
        }
    }
}
