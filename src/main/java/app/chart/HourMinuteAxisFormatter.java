/*
 * Renders axis values as hour and minute, using HH:mm with the default locale and time zone.
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HourMinuteAxisFormatter extends ValueFormatter {
    @SuppressLint({"ConstantLocale"})
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public String getFormattedValue(float f) {
        // The value is read as epoch milliseconds, cast from float to long, and printed as local
        // time.
        String str = this.timeFormat.format(new Date((long) f));
        Intrinsics.checkNotNullExpressionValue(str, "mFormat.format(Date(millis))");
        return str;
    }
}
