/*
 * Draws the standard battery widget from battery readings loaded once per update pass. Resize
 * events and the companion entry point both funnel into onUpdate for one id, which renders each
 * requested id through WidgetRenderer, and deleting widgets drops their saved preferences by id.
 */
package com.dorrovel.batterymonitor.features.widget.providers

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.widget.configure.WidgetPreferences
import components.WidgetRenderer
import settingsloader.WidgetSettingsLoader
import util.WindowUtils
import widgetdata.WidgetSettings

/**
 * Standard battery widget provider.
 */
class AppWidgetProviderBattery : AppWidgetProvider() {

    companion object {
        private val TAG = AppWidgetProviderBattery::class.simpleName

        /**
         * Draws one battery widget now, e.g. right after its configure screen saved its look.
         */
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // A fresh provider instance is enough because onUpdate reads nothing from the
            // instance; the id is simply wrapped in a one-element array.
            AppWidgetProviderBattery().onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // The plain layout goes to this id first, and the onUpdate call below then draws the
        // current readings over it.
        val views = RemoteViews(context.packageName, R.layout.widget_battery)
        appWidgetManager.updateAppWidget(appWidgetId, views)
        onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // Only the preferences stored for each deleted id are removed, so other placed widgets
            // keep theirs.
            WidgetPreferences.delete(context, appWidgetId)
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
        // Both lookups run once per call, even for an empty id array, so every widget in one batch
        // shows the same reading and unit.
        val temperatureUnit = WindowUtils.getTemperatureUnit(context)
        val widgetSettings = WidgetSettingsLoader.loadSettings(context)

        for (appWidgetId in appWidgetIds) {
            // Each id gets its own WidgetSettings with the four loaded battery fields and the unit
            // from the lookup above.
            WidgetRenderer.updateBatteryWidget(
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
