package app.chart;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HourMinuteAxisFormatter extends b3.e_2 {
    @SuppressLint({"ConstantLocale"})
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override // b3.e_2
    public String a(float f) {
        // The locale is fixed when this formatter is created, and HH gives 24-hour time whatever
        // the locale.
        String str = this.timeFormat.format(new Date((long) f));
        b3.b_2.k(str, "mFormat.format(Date(millis))");
        return str;
    }
}
