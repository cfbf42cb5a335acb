package widgetdata

import kotlin.math.roundToLong

/**
 * The live values a widget shows: temperature in tenths of °C, voltage in mV, tempUnit 1 = °F.
 */
data class WidgetSettings(
    val isCharging: Boolean,
    val level: Int,
    val temperature: Int,
    val voltage: Int,
    val tempUnit: Int
) {
    /**
     * The temperature with one decimal in the selected unit, e.g. 305 gives "30.5°" or "86.9°".
     */
    fun temperatureText(): String =
        if (tempUnit == 1) "${((temperature / 10.0 * 1.8 + 32.0) * 10).roundToLong() / 10.0}\u00b0"
        else "${temperature / 10.0}\u00b0"
}
