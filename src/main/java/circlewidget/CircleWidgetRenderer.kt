package circlewidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R
import preferences.WidgetPrefsProvider
import widgetdata.WidgetSettings
import widgetsize.WidgetSizer

object CircleWidgetRenderer {
    /**
     * Premium status granted where rewarded ads cannot run; false until set.
     */
    var isPremium = false
        private set

    fun setPremiumStatus(premium: Boolean) {
        isPremium = premium
    }

    /**
     * Draws one circle widget with the live level and temperature in the look chosen on its
     * configure screen (style 1 light, else dark; alpha; level and temperature shown or not), at
     * the size stored at its last resize (none before the first one).
     */
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, settings: WidgetSettings) {
        val views = RemoteViews(context.packageName, R.layout.widget_battery_circle)
        views.setTextViewText(R.id.battery_level_circle_textview, "${settings.level}%")
        views.setTextViewText(R.id.battery_temp_circle_textview, settings.temperatureText())
        views.setProgressBar(R.id.battery_level_progressbar, 100, settings.level, false)
        val prefs = WidgetPrefsProvider.getPrefs(context, "com.dorrovel.batterymonitor.widget.CircleConfigurable")
        val alpha = prefs.getInt("appwidget_circle_config_${appWidgetId}_alpha", -1)
        val light = prefs.getInt("appwidget_circle_config_${appWidgetId}_style", 0) == 1
        val textColor = context.getColor(if (light) R.color.black else R.color.white)
        views.setImageViewResource(R.id.battery_circle_background,
            if (light) R.drawable.widget_circle_background_light else R.drawable.widget_circle_background_dark)
        views.setInt(R.id.battery_circle_background, "setImageAlpha", if (alpha == -1) 255 else alpha)
        views.setTextColor(R.id.battery_level_circle_textview, textColor)
        views.setTextColor(R.id.battery_temp_circle_textview, textColor)
        views.setViewVisibility(R.id.battery_level_circle_textview,
            if (prefs.getBoolean("appwidget_circle_config_${appWidgetId}_showLevelText", true)) View.VISIBLE else View.GONE)
        views.setViewVisibility(R.id.battery_temp_circle_textview,
            if (prefs.getBoolean("appwidget_circle_config_${appWidgetId}_showIcon", true)) View.VISIBLE else View.GONE)
        val size = prefs.getInt("appwidget_circle_config_${appWidgetId}_size", 0)
        if (size > 0) {
            WidgetSizer.setTextSize(views, size.toFloat())
            WidgetSizer.setIconSize(views, size.toFloat())
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
