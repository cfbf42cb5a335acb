package app.chart;

import java.text.DecimalFormat;

public final class VoltageValueFormatter extends b3.e_2 {
    /**
     * There are always two decimals with a leading zero, so 3.8 formats as "3.80".
     */
    public final DecimalFormat format = new DecimalFormat("###,###,##0.00");

    @Override // b3.e_2
    public String a(float f) {
        return androidx.activity.result.e_2.i(this.format.format(Float.valueOf(f)), "V");
    }
}
