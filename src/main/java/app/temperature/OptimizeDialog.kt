package app.temperature

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Tells the user about the battery optimization; the positive button lets the host open the
 * system's settings for it. The host activity must implement [OnboardingCallback].
 *
 * @property showCheckmarks If true, the message leaves out the hint about unrestricted app usage.
 */
class OptimizeDialog(val showCheckmarks: Boolean) : DialogFragment() {

    interface OnboardingCallback {
        fun onOpenBatterySettings(dialog: DialogFragment)
    }

    lateinit var callback: OnboardingCallback

    constructor() : this(false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as OnboardingCallback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setTitle(getString(R.string.optimization_warning))
        builder.setMessage(if (!showCheckmarks) getString(R.string.text_battery_optimisations) + getString(R.string.app_unrestricted) else getString(R.string.text_battery_optimisations))
        builder.setPositiveButton(R.string.battery_optimization_button_positive) { _, _ -> callback.onOpenBatterySettings(this) }
        builder.setNegativeButton(R.string.battery_optimization_button_negative) { dialog, _ -> dialog.dismiss() }
        return builder.create()
    }
}
