package app.chart;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeAxisFormatter extends b3.e_2 {
    @SuppressLint({"ConstantLocale"})
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override // b3.e_2
    public String a(float f) {
        // The value is read as epoch milliseconds; a float near 1.7e12 only resolves steps of
        // 131072 ms.
        String str = this.timeFormat.format(new Date((long) f));
        b3.b_2.k(str, "mFormat.format(Date(millis))");
        return str;
    }
}
