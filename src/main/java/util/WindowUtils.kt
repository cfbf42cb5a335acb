package util

import android.content.Context
import com.dorrovel.batterymonitor.features.widget.configure.CircleAppWidgetConfigureActivity
import androidx.core.content.edit
import preferences.WidgetPrefsProvider

object WindowUtils {

    /**
     * The temperature unit the widgets show (KEY_PREF_TEMP_UNIT in masPrefs, 1 = °F), as the
     * service reads it.
     */
    fun getTemperatureUnit(context: Context): Int =
        context.getSharedPreferences("com.dorrovel.bamowiplus.mas", Context.MODE_PRIVATE).getInt("KEY_PREF_TEMP_UNIT", 0)

    /**
     * Puts the stored look of a circle widget into its configure screen: transparency, shown
     * values and style. Nothing is changed when the widget has no stored look (alpha -1).
     */
    fun applySavedSettings(activity: CircleAppWidgetConfigureActivity, appWidgetId: Int) {
        val prefs = WidgetPrefsProvider.getPrefs(activity, "com.dorrovel.batterymonitor.widget.CircleConfigurable")
        val alpha = prefs.getInt("appwidget_circle_config_${appWidgetId}_alpha", -1)
        if (alpha == -1) return
        val binding = activity.binding
        activity.alpha = alpha
        binding.transparencySlider!!.value = alpha / 255f * 100
        activity.showLevelText = prefs.getBoolean("appwidget_circle_config_${appWidgetId}_showLevelText", true)
        activity.showTemperature = prefs.getBoolean("appwidget_circle_config_${appWidgetId}_showIcon", true)
        binding.levelCheckBox!!.isChecked = activity.showLevelText
        binding.temperatureCheckBox!!.isChecked = activity.showTemperature
        val style = if (prefs.getInt("appwidget_circle_config_${appWidgetId}_style", 0) == 1) binding.styleAlternateRadioButton!! else binding.styleDefaultRadioButton!!
        style.isChecked = true
        style.performClick()
        activity.updateLabelVisibility()
    }

    /**
     * Removes every stored setting of one circle widget (appwidget_circle_config_<id>_*).
     */
    fun deleteCircleConfig(context: Context, appWidgetId: Int) {
        val prefs = WidgetPrefsProvider.getPrefs(context, "com.dorrovel.batterymonitor.widget.CircleConfigurable")
        prefs.edit {
            prefs.all.keys.filter { it.startsWith("appwidget_circle_config_${appWidgetId}_") }.forEach { remove(it) }
        }
    }

    /**
     * The time a charge at speed (%/h) needs from level to limit, as "Xh Ymin" or "Ymin". Empty
     * when there is no speed or the level has reached the limit.
     */
    fun timeToLevel(level: Int, speed: Int, limit: Int): CharSequence {
        if (speed < 1 || level >= limit) return ""
        val totalMinutes = (limit - level) * 60f / speed
        val minutesRemain = (totalMinutes % 60).toInt()
        val hoursRemain = (totalMinutes / 60).toInt()
        return if (hoursRemain < 1) "${minutesRemain}min" else "${hoursRemain}h ${minutesRemain}min"
    }
}
