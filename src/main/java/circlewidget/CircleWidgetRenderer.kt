package circlewidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R
import widgetdata.WidgetSettings

object CircleWidgetRenderer {
    /**
     * Puts the live level and temperature on one circle widget. Only these views change; the
     * rest of the widget keeps what was last rendered.
     */
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, settings: WidgetSettings) {
        val views = RemoteViews(context.packageName, R.layout.widget_battery_circle)
        views.setTextViewText(R.id.battery_level_circle_textview, "${settings.level}%")
        views.setTextViewText(R.id.battery_temp_circle_textview, settings.temperatureText())
        views.setProgressBar(R.id.battery_level_progressbar, 100, settings.level, false)
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
    }
}
