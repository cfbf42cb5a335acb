/*
 * Labels values as volts with two decimals and grouping, so 4.2 gives "4.20V" and 0 gives "0.00V".
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public final class VoltageValueFormatter extends ValueFormatter {
    public final DecimalFormat format = new DecimalFormat("###,###,##0.00");

    @Override
    public String getFormattedValue(float f) {
        return this.format.format(Float.valueOf(f)) + "V";
    }
}
