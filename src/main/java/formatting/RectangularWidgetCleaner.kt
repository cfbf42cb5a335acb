package formatting

import android.content.Context
import androidx.core.content.edit
import kotlin.math.roundToLong
import preferences.WidgetPrefsProvider

object RectangularWidgetCleaner {
    /**
     * Removes every stored setting of one rectangular widget (appwidget_rect_config_<id>_*).
     */
    fun clear(context: Context, appWidgetId: Int) {
        val prefs = WidgetPrefsProvider.getPrefs(context, "com.dorrovel.batterymonitor.widget.RectangularConfigurable")
        prefs.edit {
            prefs.all.keys.filter { it.startsWith("appwidget_rect_config_${appWidgetId}_") }.forEach { remove(it) }
        }
    }

    /**
     * Formats a temperature in °C as °F with one decimal, e.g. 31.5 gives "88.7°F".
     */
    fun formatFahrenheit(celsius: Float): String {
        return "${((celsius * 1.8 + 32.0) * 10).roundToLong() / 10.0}\u00b0F"
    }
}
