/*
 * Static helpers that turn epoch-millisecond timestamps into text and open a mail composer.
 * formatTime builds on formatDate, and formatValue returns the same text as formatTime.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

/**
 * The other version's text helpers: date texts and the feedback mail.
 */
public final class UiUtils {
    /**
     * There are no instances; only the static methods are used.
     */
    private UiUtils() {
    }

    public static String formatDate(Context context, long timestamp) {
        // Uses the device's date format setting, so the order of day, month and year follows the
        // user's settings.
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(timestamp));
    }

    public static String formatTime(Context context, long timestamp) {
        // Date and time are joined by one space, and the time follows the device's 12 or 24 hour
        // setting.
        return formatDate(context, timestamp) + " " + android.text.format.DateFormat.getTimeFormat(context).format(new Date(timestamp));
    }

    public static String formatTimestamp(long timestamp) {
        // Unlike formatTime, this ignores the device settings and uses the default locale's short
        // date and time style.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(timestamp));
    }

    public static String formatValue(Context context, long timestamp) {
        return formatTime(context, timestamp);
    }

    public static void sendEmail(Activity activity, String subject, String noAppMessage) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps, and no recipient
        // is set.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, noAppMessage, Toast.LENGTH_LONG).show();
        }
    }
}
