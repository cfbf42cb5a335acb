package app.chart;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ClockTimeFormatter extends b3.e_2 {
    @SuppressLint({"ConstantLocale"})
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override // b3.e_2
    public String a(float f) {
        // The float is cast to long milliseconds and shown in the default time zone as HH:mm.
        String str = this.timeFormat.format(new Date((long) f));
        b3.b_2.k(str, "mFormat.format(Date(millis))");
        return str;
    }
}
