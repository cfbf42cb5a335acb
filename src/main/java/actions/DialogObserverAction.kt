package actions

import com.dorrovel.batterymonitor.features.app.util.DialogBatteryOptimization
import com.dorrovel.batterymonitor.features.settings.ui.SettingsActivity

/**
 * The settings screen's reactions to its view model: 12 a request for the battery optimisation
 * dialog.
 */
class DialogObserverAction(val kind: Int, val activity: SettingsActivity) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        if (value == true) {
            activity.viewModel.optimizationRequest.value = false
            DialogBatteryOptimization(false).show(activity.supportFragmentManager, "optimizeInSettings")
        }
    }
}
