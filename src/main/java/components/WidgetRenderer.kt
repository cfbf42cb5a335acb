package components

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R
import widgetdata.WidgetSettings

object WidgetRenderer {
    /**
     * Puts the live level and temperature on one battery widget. Only these views change.
     */
    fun updateBatteryWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, settings: WidgetSettings) {
        val views = RemoteViews(context.packageName, R.layout.widget_battery)
        views.setTextViewText(R.id.battery_level_textview, "${settings.level}%")
        views.setTextViewText(R.id.battery_temp_textview, settings.temperatureText())
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
    }
}
