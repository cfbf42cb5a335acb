/*
 * Builds a fresh RemoteViews for one battery widget from the live readings and the per-widget
 * settings in WidgetPreferences, then pushes it to the host.
 */
package components

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.widget.configure.WidgetPreferences
import widgetdata.WidgetSettings

object WidgetRenderer {
    /**
     * Draws one battery widget: the live level and temperature in the look chosen on its
     * configure screen (theme 1 light grey, else black; alpha; label). Without stored settings
     * it is black, opaque and labelled.
     */
    fun updateBatteryWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, settings: WidgetSettings) {
        val views = RemoteViews(context.packageName, R.layout.widget_battery)
        views.setTextViewText(R.id.battery_level_textview, "${settings.level}%")
        views.setTextViewText(R.id.battery_temp_textview, settings.temperatureText())
        // Only a stored theme of 1 counts as light; the default 0 and any other value give the
        // dark look.
        val light = WidgetPreferences.getThemeMode(context, appWidgetId) == 1
        val alpha = WidgetPreferences.getAlpha(context, appWidgetId)
        views.setImageViewResource(R.id.battery_widget_background,
            if (light) R.drawable.widget_rounded_corner_grey else R.drawable.widget_rounded_corner_black)
        // A stored 128 draws the background half transparent, while the -1 that getAlpha returns
        // when there are no settings maps to 255.
        views.setInt(R.id.battery_widget_background, "setImageAlpha", if (alpha == -1) 255 else alpha)
        // The text colour is the opposite of the background, black on grey and white on black, and
        // all three text views share it.
        val textColor = context.getColor(if (light) R.color.black else R.color.white)
        for (id in intArrayOf(R.id.battery_label_textview, R.id.battery_level_textview, R.id.battery_temp_textview)) {
            views.setTextColor(id, textColor)
        }
        views.setViewVisibility(R.id.battery_label_textview,
            if (WidgetPreferences.getShowLabel(context, appWidgetId)) View.VISIBLE else View.GONE)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
