/*
 * Routes a button of the battery optimisation dialog by its construction kind, ignoring the button
 * index passed to onClick.
 */
package dialogs

import android.content.DialogInterface
import com.dorrovel.batterymonitor.features.app.util.DialogBatteryOptimization

/**
 * 0 opens the settings through the host, 1 closes the dialog.
 */
class BatteryOptimizationClickListener(val fragment: DialogBatteryOptimization, val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // Passes the dialog itself, so the host knows which dialog fired.
            0 -> fragment.listener.onDialogPositiveClick(fragment)
            else -> dialog.dismiss()
        }
    }
}
