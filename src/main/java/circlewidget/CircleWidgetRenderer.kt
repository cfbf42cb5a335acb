package circlewidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R
import preferences.WidgetPrefsProvider
import widgetdata.WidgetSettings
import widgetsize.WidgetSizer

object CircleWidgetRenderer {
    /**
     * Draws one circle widget with the live level and temperature, at the size stored at its last
     * resize (none before the first one).
     */
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, settings: WidgetSettings) {
        val views = RemoteViews(context.packageName, R.layout.widget_battery_circle)
        views.setTextViewText(R.id.battery_level_circle_textview, "${settings.level}%")
        views.setTextViewText(R.id.battery_temp_circle_textview, settings.temperatureText())
        views.setProgressBar(R.id.battery_level_progressbar, 100, settings.level, false)
        val size = WidgetPrefsProvider.getPrefs(context, "com.dorrovel.batterymonitor.widget.CircleConfigurable")
            .getInt("appwidget_circle_config_${appWidgetId}_size", 0)
        if (size > 0) {
            WidgetSizer.setTextSize(views, size.toFloat())
            WidgetSizer.setIconSize(views, size.toFloat())
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
