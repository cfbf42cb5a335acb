/*
 * Builds a yes/cancel confirmation dialog whose title and message are picked from the integer
 * "reset" argument. The same integer is handed unchanged to ResetConfirmListener, so the listener,
 * not this dialog, decides what is cleared. The confirm action is attached as the neutral button,
 * and cancel goes to PickerCancelListener with 9.
 */
package com.dorrovel.batterymonitor.features.home.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.home.ui.HomeFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import filter.ResetConfirmListener
import picker.PickerCancelListener

class DialogResetLongTerm : DialogFragment() {

    lateinit var homeFragment: HomeFragment

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (activity == null) throw IllegalStateException("Activity cannot be null")

        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())

        // arguments!! throws when the dialog is shown with no arguments bundle. A bundle without
        // the "reset" key gives 0.
        val resetType = arguments!!.getInt("reset", 0)

        // Only 2, 3, 5, 6 and 8 through 18 have branches. Any other value, including the default 0
        // or for example 4, leaves both title and message unset. The dialog then shows just its
        // two buttons, and that value is still passed on to the listener.
        when (resetType) {
            // Cases 2 through 13 all use reset_message and differ only in their title.
            2 -> {
                alertDialogBuilder.setTitle(R.string.reset_cpu_avg_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            3 -> {
                alertDialogBuilder.setTitle(R.string.reset_cpu_max_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            5 -> {
                alertDialogBuilder.setTitle(R.string.reset_soc_avg_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            6 -> {
                alertDialogBuilder.setTitle(R.string.reset_soc_max_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            8 -> {
                alertDialogBuilder.setTitle(R.string.reset_sot_avg_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            9 -> {
                alertDialogBuilder.setTitle(R.string.reset_sot_max_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            10 -> {
                alertDialogBuilder.setTitle(R.string.reset_sot_c_avg_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            11 -> {
                alertDialogBuilder.setTitle(R.string.reset_sot_c_max_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            12 -> {
                alertDialogBuilder.setTitle(R.string.reset_sot_d_avg_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            13 -> {
                alertDialogBuilder.setTitle(R.string.reset_sot_d_max_dialog_title)
                alertDialogBuilder.setMessage(R.string.reset_message)
            }
            // 14 and 15 share the utilization title but differ in message. 15, 16 and 17 share
            // reset_chart_message and differ in title.
            14 -> {
                alertDialogBuilder.setTitle(R.string.utilization)
                alertDialogBuilder.setMessage(R.string.reset_utilization_message)
            }
            15 -> {
                alertDialogBuilder.setTitle(R.string.utilization)
                alertDialogBuilder.setMessage(R.string.reset_chart_message)
            }
            16 -> {
                alertDialogBuilder.setTitle(R.string.capacity)
                alertDialogBuilder.setMessage(R.string.reset_chart_message)
            }
            17 -> {
                alertDialogBuilder.setTitle(R.string.charge)
                alertDialogBuilder.setMessage(R.string.reset_chart_message)
            }
            // 18 is the one case with reset_all_message.
            18 -> {
                alertDialogBuilder.setTitle(R.string.reset)
                alertDialogBuilder.setMessage(R.string.reset_all_message)
            }
        }

        // resetType goes to the listener exactly as read from the arguments, with no range check.
        // A value the when skips still reaches it.
        alertDialogBuilder.setNeutralButton(R.string.yes, ResetConfirmListener(this, resetType))
        alertDialogBuilder.setNegativeButton(R.string.cancel, PickerCancelListener(9, this))

        return alertDialogBuilder.create()
    }
}
