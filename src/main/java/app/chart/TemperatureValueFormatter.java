/*
 * Labels temperatures with one decimal and a unit suffix. The number is printed as given, because
 * conversion to Fahrenheit happens when the chart points are built.
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public final class TemperatureValueFormatter extends ValueFormatter {
    public final ChartsOverviewFragment fragment;
    public final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public TemperatureValueFormatter(ChartsOverviewFragment chartsOverviewFragment) {
        this.fragment = chartsOverviewFragment;
    }

    @Override
    public String getFormattedValue(float f) {
        StringBuilder builder;
        String unit;
        // tempUnit is read on each call: 77.54 gives "77.5°F" when it is 1, and "77.5°C"
        // otherwise.
        if (this.fragment.tempUnit == 1) {
            builder = new StringBuilder(this.format.format(Float.valueOf(f)));
            unit = "°F";
        } else {
            builder = new StringBuilder(this.format.format(Float.valueOf(f)));
            unit = "°C";
        }
        return builder.append(unit).toString();
    }
}
