package settingsloader

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import util.WindowUtils
import widgetdata.WidgetSettings

object WidgetSettingsLoader {
    /**
     * The live values for a widget drawn outside the service: the last battery broadcast (sticky)
     * and the stored temperature unit. Without a broadcast everything reads 0.
     */
    fun loadSettings(context: Context): WidgetSettings {
        val battery = context.applicationContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return WidgetSettings(
            battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING,
            battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0,
            battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0,
            battery?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0,
            WindowUtils.getTemperatureUnit(context)
        )
    }

    /**
     * The text size in sp for a step of the widget's text size slider (1..10, 5 gives 14).
     */
    fun textSizeFor(step: Int): Float = 4f + step * 2f
}
