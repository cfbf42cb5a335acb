/*
 * Draws the rectangular battery widget from battery readings loaded once per update pass. Resizing
 * pushes the bare rectangular layout and then redraws that single id through onUpdate. onUpdate
 * renders each requested id via RectangularWidgetRenderer, and deleting widgets clears their saved
 * preferences by id.
 */
package com.dorrovel.batterymonitor.features.widget.providers

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R
import formatting.RectangularWidgetPrefs
import rectangularwidget.RectangularWidgetRenderer
import settingsloader.WidgetSettingsLoader
import util.WindowUtils
import widgetdata.WidgetSettings

/**
 * Rectangular battery widget provider.
 */
class AppWidgetProviderRectangular : AppWidgetProvider() {

    companion object {
        private val TAG = AppWidgetProviderRectangular::class.simpleName
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        val views = RemoteViews(context.packageName, R.layout.widget_battery_rectangular)
        // The bare layout goes out first and is replaced by the full render from the onUpdate call
        // that follows.
        appWidgetManager.updateAppWidget(appWidgetId, views)
        onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // Only the preferences for deleted ids are cleared; widgets still on screen keep
            // theirs.
            RectangularWidgetPrefs.clear(context, appWidgetId)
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
        // Both lookups run once, even for an empty id array. Each id then gets its own
        // WidgetSettings with the same four battery fields plus this unit.
        val temperatureUnit = WindowUtils.getTemperatureUnit(context)
        val widgetSettings = WidgetSettingsLoader.loadSettings(context)

        for (appWidgetId in appWidgetIds) {
            RectangularWidgetRenderer.updateWidget(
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
