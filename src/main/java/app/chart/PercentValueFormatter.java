package app.chart;

import java.text.DecimalFormat;

public final class PercentValueFormatter extends b3.e_2 {
    /**
     * No decimal places, with grouping; 85.4 formats as "85".
     */
    public final DecimalFormat format = new DecimalFormat("###,###,###");

    @Override // b3.e_2
    public String a(float f) {
        return androidx.activity.result.e_2.i(this.format.format(Float.valueOf(f)), "%");
    }
}
