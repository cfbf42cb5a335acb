package ui;

import androidx.annotation.NonNull;

import com.dorrovel.batterymonitor.R;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Titles of the chart pager's tabs (temperature, level, voltage), and the fill formatter of the
 * overview's voltage set, which is drawn unfilled.
 */
public final class ChartValueSelector implements TabLayoutMediator.TabConfigurationStrategy, IFillFormatter {
    public final Object owner;

    public ChartValueSelector(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText(R.string.chart_temperature);
                break;
            case 1:
                tab.setText(R.string.chart_level);
                break;
            default:
                tab.setText(R.string.chart_voltage);
        }
    }
}
