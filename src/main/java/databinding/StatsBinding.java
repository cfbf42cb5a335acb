package databinding;

import android.widget.TextView;

/**
 * The statistics views that the chart observer writes (the statistics' own binding adds the rest).
 */
public final class StatsBinding {
    public TextView textSince;
    public TextView textCycles;
    public TextView textAverageStart;
    public TextView textAverageEnd;
    public TextView textChargeRate;
    public TextView textAverageAmount;
}
