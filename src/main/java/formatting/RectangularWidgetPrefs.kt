package formatting

import android.content.Context
import androidx.core.content.edit
import kotlin.math.roundToLong
import preferences.WidgetPrefsProvider

object RectangularWidgetPrefs {
    private fun prefs(context: Context) =
        WidgetPrefsProvider.getPrefs(context, "com.dorrovel.batterymonitor.widget.RectangularConfigurable")

    private fun key(appWidgetId: Int, name: String) = "appwidget_rect_config_${appWidgetId}_$name"

    /**
     * Loads the settings file, so the reads that follow are served from memory.
     */
    fun prepare(context: Context, appWidgetId: Int) {
        prefs(context)
    }

    /**
     * The stored alpha (0..255), or -1 when the widget has no settings yet.
     */
    fun loadAlpha(context: Context, appWidgetId: Int): Int = prefs(context).getInt(key(appWidgetId, "alpha"), -1)

    fun loadStyle(context: Context, appWidgetId: Int): Int = prefs(context).getInt(key(appWidgetId, "style"), 0)

    fun loadTextScale(context: Context, appWidgetId: Int): Int = prefs(context).getInt(key(appWidgetId, "textScale"), 5)

    /**
     * Bit 0 the icon, bits 1 to 3 the first to third value; all shown when nothing is stored.
     */
    fun loadVisibilityFlags(context: Context, appWidgetId: Int): Int = prefs(context).getInt(key(appWidgetId, "visibility"), 15)

    fun save(context: Context, appWidgetId: Int, alpha: Int, style: Int, textScale: Int, visibility: Int) {
        prefs(context).edit {
            putInt(key(appWidgetId, "alpha"), alpha)
            putInt(key(appWidgetId, "style"), style)
            putInt(key(appWidgetId, "textScale"), textScale)
            putInt(key(appWidgetId, "visibility"), visibility)
        }
    }

    /**
     * Removes every stored setting of one rectangular widget (appwidget_rect_config_<id>_*).
     */
    fun clear(context: Context, appWidgetId: Int) {
        val prefs = prefs(context)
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
