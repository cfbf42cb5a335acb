package com.dorrovel.batterymonitor.features.app.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import dialogs.BatteryOptimizationClickListener
import dialogs.OptimizationDialogListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A dialog to inform the user about battery optimization settings.
 *
 * The host context must implement [OptimizationDialogListener].
 *
 * @property hideUnrestrictedHint If true, the message leaves out the hint about unrestricted app usage.
 */
class DialogBatteryOptimization(val hideUnrestrictedHint: Boolean) : DialogFragment() {

    /**
     * The listener for optimization dialog events. It is set when the fragment is attached.
     */
    lateinit var listener: OptimizationDialogListener

    /**
     * Constructs a new instance of [DialogBatteryOptimization] with [hideUnrestrictedHint] set to false.
     */
    constructor() : this(false)

    /**
     * Called when the fragment is first attached to its context. This method ensures that the host
     * context implements the [OptimizationDialogListener] interface.
     * @param context The activity or context the fragment is attached to.
     * @throws ClassCastException if the context does not implement the required listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The lateinit listener is assigned only here, so using it before attach throws
            // UninitializedPropertyAccessException.
            listener = context as OptimizationDialogListener
        } catch (e: ClassCastException) {
            // The rethrow names the host that lacks the interface, so the mismatch fails at attach
            // time.
            throw ClassCastException("$context must implement OptimizationDialogListener")
        }
    }

    /**
     * Called to create the dialog instance.
     * This method constructs the dialog's appearance, including the title, message, and buttons.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return A new [Dialog] instance to be displayed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity is null while the fragment is detached, and the dialog needs it, so this throws
        // instead.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setCancelable(false)
        builder.setTitle(getString(R.string.optimization_warning))
        // With hideUnrestrictedHint false, the app_unrestricted text is appended with no separator; with
        // true, only text_battery_optimisations is shown. A fragment recreated by the system goes
        // through the no-arg constructor, and hideUnrestrictedHint is not saved, so it falls back to false
        // and the hint is shown again.
        builder.setMessage(if (!hideUnrestrictedHint) getString(R.string.text_battery_optimisations) + getString(R.string.app_unrestricted) else getString(R.string.text_battery_optimisations))
        builder.setPositiveButton(R.string.battery_optimization_button_positive, BatteryOptimizationClickListener(this, 0))
        builder.setNegativeButton(R.string.battery_optimization_button_negative, BatteryOptimizationClickListener(this, 1))

        return builder.create()

    }

}
