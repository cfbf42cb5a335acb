/*
 * Labels values as whole percentages with grouping; DecimalFormat drops the fraction, so 87.6
 * gives "88%".
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public final class PercentValueFormatter extends ValueFormatter {
    public final DecimalFormat format = new DecimalFormat("###,###,###");

    @Override
    public String getFormattedValue(float f) {
        return this.format.format(Float.valueOf(f)) + "%";
    }
}
