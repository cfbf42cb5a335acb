/*
 * Builds the RemoteViews for one rectangular home-screen widget and pushes them to the
 * AppWidgetManager. Look settings are read per widget id from RectangularWidgetPrefs, the stored
 * text scale is mapped to a size through WidgetSettingsLoader, and the shown values come from the
 * WidgetSettings passed in.
 */
package rectangularwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R
import formatting.RectangularWidgetPrefs
import settingsloader.WidgetSettingsLoader
import widgetdata.WidgetSettings

object RectangularWidgetRenderer {
    /**
     * Draws one rectangular widget with the live level, temperature and voltage in the look chosen
     * on its configure screen (style 1 light, else dark; alpha; text size; shown values).
     */
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, settings: WidgetSettings) {
        val views = RemoteViews(context.packageName, R.layout.widget_battery_rectangular)
        val alpha = RectangularWidgetPrefs.loadAlpha(context, appWidgetId)
        val light = RectangularWidgetPrefs.loadStyle(context, appWidgetId) == 1
        val visibility = RectangularWidgetPrefs.loadVisibilityFlags(context, appWidgetId)
        val textSize = WidgetSettingsLoader.textSizeFor(RectangularWidgetPrefs.loadTextScale(context, appWidgetId))
        val textColor = context.getColor(if (light) R.color.black else R.color.white)
        views.setImageViewResource(R.id.battery_rect_background,
            if (light) R.drawable.widget_rectangle_background_light else R.drawable.widget_rectangle_background_dark)
        // An alpha of -1 is treated as nothing stored and becomes 255, fully opaque; any other
        // value is passed on unchanged.
        views.setInt(R.id.battery_rect_background, "setImageAlpha", if (alpha == -1) 255 else alpha)
        // The battery icon takes the opposite shade to the background so that it stays visible,
        // for example the dark icon on the light style.
        views.setImageViewResource(R.id.battery_image_imageview,
            if (light) R.drawable.ic_widget_battery_dark else R.drawable.ic_widget_battery_light)
        views.setTextViewText(R.id.battery_level_textview, "${settings.level}%")
        views.setTextViewText(R.id.battery_temp_textview, settings.temperatureText())
        views.setTextViewText(R.id.battery_voltage_textview, "${settings.voltage} mV")
        val ids = intArrayOf(R.id.battery_image_imageview, R.id.battery_level_textview, R.id.battery_temp_textview, R.id.battery_voltage_textview)
        // Bit i of the visibility flags controls the i-th id: bit 0 the image, bit 1 level, bit 2
        // temperature, bit 3 voltage. For example, flags 11 (binary 1011) show the image, level
        // and voltage and hide the temperature.
        ids.forEachIndexed { bit, id ->
            views.setViewVisibility(id, visibilityFor(visibility shr bit and 1))
            // Index 0 is the image, which takes no text colour or size.
            if (bit > 0) {
                views.setTextColor(id, textColor)
                views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, textSize)
            }
        }
        // This replaces the widget's whole view set in one call, so every property has to be set
        // above.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * 1 shows a view, anything else hides it.
     */
    fun visibilityFor(flag: Int): Int = if (flag == 1) View.VISIBLE else View.GONE
}
