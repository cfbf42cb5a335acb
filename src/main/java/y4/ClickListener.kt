/*
 * Handles the circle widget's configure screen. The checkboxes copy their state into fields of the
 * activity, and save writes those fields under keys that include the widget id. Save then draws
 * the widget and returns the id to the host.
 */
package y4

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import androidx.core.content.edit
import circlewidget.CircleWidgetRenderer
import com.dorrovel.batterymonitor.features.widget.configure.CircleAppWidgetConfigureActivity
import preferences.WidgetPrefsProvider
import settingsloader.WidgetSettingsLoader

/**
 * The circle widget's configure screen: 0 save (stores the look, draws the widget, returns the
 * widget id to the host), 1 cancel, 2 the level checkbox, 3 the temperature checkbox.
 */
class ClickListener(val activity: CircleAppWidgetConfigureActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val id = activity.widgetId
                // The keys include the widget id, so each circle widget keeps its own look.
                WidgetPrefsProvider.getPrefs(activity, "com.dorrovel.batterymonitor.widget.CircleConfigurable").edit {
                    putInt("appwidget_circle_config_${id}_alpha", activity.alpha)
                    putBoolean("appwidget_circle_config_${id}_showLevelText", activity.showLevelText)
                    // The showIcon key holds the temperature checkbox state.
                    putBoolean("appwidget_circle_config_${id}_showIcon", activity.showTemperature)
                    putInt("appwidget_circle_config_${id}_style", if (activity.binding.styleAlternateRadioButton!!.isChecked) 1 else 0)
                }
                // The widget is drawn only after the look has been stored.
                CircleWidgetRenderer.updateWidget(activity, AppWidgetManager.getInstance(activity), id, WidgetSettingsLoader.loadSettings(activity))
                // The host places the widget only if it receives RESULT_OK with this id.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                activity.finish()
            }
            1 -> activity.finish()
            2 -> {
                // Only the activity field changes here; it is written to the prefs on save.
                activity.showLevelText = activity.binding.levelCheckBox!!.isChecked
                activity.updateLabelVisibility()
            }
            3 -> {
                activity.showTemperature = activity.binding.temperatureCheckBox!!.isChecked
                activity.updateLabelVisibility()
            }
        }
    }
}
