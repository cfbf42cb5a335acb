package D3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.dorrovel.batterymonitor.features.app.MainActivity

/**
 * Hands every battery broadcast on to the shared view model, then reloads the stored extremes and
 * the last charge. Temperature arrives in tenths of a degree Celsius, voltage in millivolts.
 */
class BatteryReceiver(val kind: Int, val activity: MainActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val viewModel = activity.viewModel
        viewModel.isCharging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
        viewModel.batteryLevel = level
        viewModel.chargeLevel = level
        viewModel.level.value = level
        viewModel.temperature.value = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        viewModel.voltage.value = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
        activity.restoreStats()
    }
}
