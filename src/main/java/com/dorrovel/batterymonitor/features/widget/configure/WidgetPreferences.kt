package com.dorrovel.batterymonitor.features.widget.configure

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import preferences.WidgetPrefsProvider

/**
 * The settings of each battery widget, kept under appwidget_battery_config_<id>_*.
 */
object WidgetPreferences {
    private fun prefs(context: Context): SharedPreferences =
        WidgetPrefsProvider.getPrefs(context, "com.dorrovel.batterymonitor.widget.BatteryConfigurable")

    private fun key(appWidgetId: Int, name: String) = "appwidget_battery_config_${appWidgetId}_$name"

    /**
     * Loads the settings file, so the reads that follow are served from memory.
     */
    fun ensure(context: Context, appWidgetId: Int) {
        prefs(context)
    }

    /**
     * The stored alpha (0..255), or -1 when the widget has no settings yet.
     */
    fun getAlpha(context: Context, appWidgetId: Int): Int = prefs(context).getInt(key(appWidgetId, "alpha"), -1)

    fun getThemeMode(context: Context, appWidgetId: Int): Int = prefs(context).getInt(key(appWidgetId, "theme"), 0)

    fun getShowLabel(context: Context, appWidgetId: Int): Boolean = prefs(context).getBoolean(key(appWidgetId, "label"), true)

    fun saveSelection(context: Context, appWidgetId: Int, alpha: Int, themeMode: Int, showLabel: Boolean) {
        prefs(context).edit {
            putInt(key(appWidgetId, "alpha"), alpha)
            putInt(key(appWidgetId, "theme"), themeMode)
            putBoolean(key(appWidgetId, "label"), showLabel)
        }
    }

    fun delete(context: Context, appWidgetId: Int) {
        prefs(context).edit {
            remove(key(appWidgetId, "alpha"))
            remove(key(appWidgetId, "theme"))
            remove(key(appWidgetId, "label"))
        }
    }
}
