/*
 * Draws the circular battery widget and, on Android 12 and later, sizes it to the space the
 * launcher reports. A resize pushes the circle layout with text and icon sizes taken from the
 * smaller of minimum width and maximum height. It stores that size under a per-id key and then
 * redraws through onUpdate. onUpdate renders every requested id through CircleWidgetRenderer with
 * one shared set of battery readings.
 */
package com.dorrovel.batterymonitor.features.widget.providers

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.content.edit
import circlewidget.CircleWidgetRenderer
import com.dorrovel.batterymonitor.R
import preferences.WidgetPrefsProvider
import settingsloader.WidgetSettingsLoader
import util.WindowUtils
import widgetdata.WidgetSettings
import widgetsize.WidgetSizer
import kotlin.math.min

/**
 * Circular battery widget provider.
 */
class AppWidgetProviderCircle : AppWidgetProvider() {

    companion object {
        private val TAG = AppWidgetProviderCircle::class.simpleName
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        val views = RemoteViews(context.packageName, R.layout.widget_battery_circle)

        // On Android 12+ the circle is scaled to the widget's smaller dimension and the size is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val newMinWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val newMaxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
            // Example: a minimum width of 110 and a maximum height of 180 give a size of 110. If
            // either option is absent, getInt yields 0 and so does the size.
            val size = min(newMinWidth, newMaxHeight)

            WidgetSizer.setTextSize(views, size.toFloat())
            WidgetSizer.setIconSize(views, size.toFloat())

            // The key embeds the widget id, so id 7 gives appwidget_circle_config_7_size and each
            // placed circle keeps its own size. The edit block applies the change without
            // blocking.
            WidgetPrefsProvider.getPrefs(
                context,
                "com.dorrovel.batterymonitor.widget.CircleConfigurable"
            ).edit {
                putInt(
                    "appwidget_circle_config_"
                        + appWidgetId
                        + "_size",
                    size
                )
            }
        }

        // Below Android 12 the layout is pushed without any size changes. In both cases onUpdate
        // then draws the current readings for this id.
        appWidgetManager.updateAppWidget(appWidgetId, views)
        onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            WindowUtils.deleteCircleConfig(context, appWidgetId)
        }
    }

    override fun onDisabled(context: Context) {
        // No action needed when the last widget is removed.
    }

    override fun onEnabled(context: Context) {
        // No action needed when the first widget is added.
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // These lookups run once per call, so all ids in the batch share one reading and unit.
        val temperatureUnit = WindowUtils.getTemperatureUnit(context)
        val widgetSettings = WidgetSettingsLoader.loadSettings(context)

        for (appWidgetId in appWidgetIds) {
            CircleWidgetRenderer.updateWidget(
                context,
                appWidgetManager,
                appWidgetId,
                WidgetSettings(
                    widgetSettings.isCharging,
                    widgetSettings.level,
                    widgetSettings.temperature,
                    widgetSettings.voltage,
                    temperatureUnit
                )
            )
        }
    }
}
