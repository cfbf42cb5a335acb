package app.listeners;

import com.github.mikephil.charting.formatter.IFillFormatter;

/**
 * The fill formatter of the voltage page's level set; the set is drawn unfilled.
 */
public final class LevelFillFormatter implements IFillFormatter {
    public final Object owner;
    public final int kind;

    public LevelFillFormatter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
