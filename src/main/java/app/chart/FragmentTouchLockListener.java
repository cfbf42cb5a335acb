/*
 * Stops the parent of the overview fragment's root view from intercepting touches once a gesture
 * starts on the chart. It returns false, so the touched view still handles the event itself. The
 * fragment must be non-null or the parameter check throws.
 */
package app.chart;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentTouchLockListener implements View.OnTouchListener {
    public final ChartsOverviewFragment fragment;

    public FragmentTouchLockListener(ChartsOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        HistoryFragment historyFragment = this.fragment;
        int defaultIndex = ChartsOverviewFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(historyFragment, "this$0");
        historyFragment.getRootView().getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
