/*
 * Shows x axis values as local clock time, using the pattern HH:mm with the default locale.
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeAxisFormatter extends ValueFormatter {
    @SuppressLint({"ConstantLocale"})
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public String getFormattedValue(float f) {
        // The float holds epoch milliseconds; it is cast to long and wrapped in a Date before
        // formatting.
        String str = this.timeFormat.format(new Date((long) f));
        Intrinsics.checkNotNullExpressionValue(str, "mFormat.format(Date(millis))");
        return str;
    }
}
