/*
 * Maps a checked button of the range toggle group, bt1 through bt6, to range 1 through 6 and
 * passes that range to the fragment's selectRange.
 */
package app.chart;

import com.dorrovel.batterymonitor.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class RangeToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final HistoryFragment fragment;

    public RangeToggleListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Uncheck events and checks of any other button id are ignored, so only a newly selected
        // known button changes the range.
        if(isChecked) {
            int range;
            switch(checkedId) {
                case R.id.bt1:
                    range = 1;
                    break;
                case R.id.bt2:
                    range = 2;
                    break;
                case R.id.bt3:
                    range = 3;
                    break;
                case R.id.bt4:
                    range = 4;
                    break;
                case R.id.bt5:
                    range = 5;
                    break;
                case R.id.bt6:
                    range = 6;
                    break;
                default:
                    return;
            }
            fragment.selectRange(range);
        }
    }
}
