package rectangularwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R
import widgetdata.WidgetSettings

object RectangularWidgetRenderer {
    /**
     * Draws one rectangular widget with the live level and temperature.
     */
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, settings: WidgetSettings) {
        val views = RemoteViews(context.packageName, R.layout.widget_battery_rectangular)
        views.setTextViewText(R.id.battery_level_textview, "${settings.level}%")
        views.setTextViewText(R.id.battery_temp_textview, settings.temperatureText())
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
