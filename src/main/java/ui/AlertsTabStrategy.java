package ui;

import com.github.mikephil.charting.formatter.IFillFormatter;

/**
 * The fill formatter of a chart's data set (kind 3 overview temperature, 4 temperature page,
 * 5 voltage page); the sets are drawn unfilled.
 */
public final class AlertsTabStrategy implements IFillFormatter {
    public final Object owner;
    public final int kind;

    public AlertsTabStrategy(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
