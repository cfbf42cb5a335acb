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
        val a = activity
        when (kind) {
            0 -> {
                val id = a.widgetId
                WidgetPrefsProvider.getPrefs(a, "com.dorrovel.batterymonitor.widget.CircleConfigurable").edit {
                    putInt("appwidget_circle_config_${id}_alpha", a.alpha)
                    putBoolean("appwidget_circle_config_${id}_showLevelText", a.showLevelText)
                    putBoolean("appwidget_circle_config_${id}_showIcon", a.showTemperature)
                    putInt("appwidget_circle_config_${id}_style", if (a.binding.radioButton1!!.isChecked) 1 else 0)
                }
                CircleWidgetRenderer.updateWidget(a, AppWidgetManager.getInstance(a), id, WidgetSettingsLoader.loadSettings(a))
                a.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                a.finish()
            }
            1 -> a.finish()
            2 -> {
                a.showLevelText = a.binding.checkBox!!.isChecked
                a.updateLabelVisibility()
            }
            3 -> {
                a.showTemperature = a.binding.checkBox1!!.isChecked
                a.updateLabelVisibility()
            }
        }
    }
}
