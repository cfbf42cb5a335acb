package timeformat;

/**
 * A duration as hours and minutes, e.g. 5400000 ms as "1h 30min", or minutes only under an hour.
 */
public final class DurationFormatter {

    public static String format(long millis) {
        long minutes = millis / 60000;
        if (minutes < 60) {
            return minutes + "min";
        }
        return minutes / 60 + "h " + minutes % 60 + "min";
    }
}
