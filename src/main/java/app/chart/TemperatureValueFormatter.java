package app.chart;

import java.text.DecimalFormat;

public final class TemperatureValueFormatter extends b3.e_2 {
    public final ChartsOverviewFragment fragment;
    public final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public TemperatureValueFormatter(ChartsOverviewFragment chartsOverviewFragment) {
        this.fragment = chartsOverviewFragment;
    }

    @Override // b3.e_2
    public String a(float f) {
        StringBuilder builder;
        String unit;
        // tempUnit is read on every call, and 1 selects °F. One decimal is always kept, so 25
        // shows as "25.0°C".
        if (this.fragment.tempUnit == 1) {
            builder = androidx.activity.result.a_2.f(this.format.format(Float.valueOf(f)));
            unit = "°F";
        } else {
            builder = androidx.activity.result.a_2.f(this.format.format(Float.valueOf(f)));
            unit = "°C";
        }
        return builder.append(unit).toString();
    }
}
