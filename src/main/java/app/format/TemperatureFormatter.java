package app.format;

/**
 * A temperature in °C shown in °F with one decimal.
 */
public final class TemperatureFormatter {

    public static String format(float celsius) {
        return String.format("%.1f", celsius * 1.8f + 32f) + "°F";
    }
}
