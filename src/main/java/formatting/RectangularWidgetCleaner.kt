package formatting

import kotlin.math.roundToLong

object RectangularWidgetCleaner {
    /**
     * Formats a temperature in °C as °F with one decimal, e.g. 31.5 gives "88.7°F".
     */
    fun formatFahrenheit(celsius: Float): String {
        return "${((celsius * 1.8 + 32.0) * 10).roundToLong() / 10.0}\u00b0F"
    }
}
