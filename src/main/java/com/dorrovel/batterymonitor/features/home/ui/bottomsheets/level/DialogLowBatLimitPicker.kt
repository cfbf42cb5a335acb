/*
 * Shows a number-picker dialog for the low-battery alert percentage and reports the confirmed
 * value to the host through LowBatLimitPickerListener. onAttach takes the listener from the
 * attaching context. onCreateDialog inflates number_picker, labels it with a percent sign, sets
 * the range, then sets the starting value. OK passes the picker's current value to the listener
 * and dismisses the dialog. Cancel closes it with no callback.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.level

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/***
 * NumberPicker to select the threshold percent that will trigger a low battery alert
 **/
class DialogLowBatLimitPicker : DialogFragment() {
    /**
     * Set in onAttach, which runs before onCreateDialog, so it is in place before OK can be
     * pressed.
     */
    private var listener: LowBatLimitPickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The context must implement the interface. Otherwise attaching fails at once with a
            // message naming it, rather than the OK button silently doing nothing.
            listener = context as LowBatLimitPickerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LowBatLimitPickerListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments, or no PICKER_VALUE entry, the picker starts at 30.
        val pickerValue = arguments?.getInt("PICKER_VALUE", 30) ?: 30

        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.number_picker, null)
        val tvNumberPickerUnit = dialogView.findViewById<TextView>(R.id.tv_number_picker_unit)
        val percentSymbol = "%"
        tvNumberPickerUnit.text = percentSymbol
        tvNumberPickerUnit.contentDescription = percentSymbol

        val picker = dialogView.findViewById<NumberPicker>(R.id.percent_picker)
        // The user can scroll only between 5 and 50 percent.
        picker.minValue = 5
        picker.maxValue = 50
        picker.value = pickerValue

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(dialogView)
            .setPositiveButton(
                getString(R.string.dialog_btn_ok_string),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Read at click time, so the listener gets exactly the number showing when
                        // OK is tapped.
                        listener?.onLowBatLimitPickerResult(picker.value)
                        this@DialogLowBatLimitPicker.dialog?.dismiss()
                    }
                })
            .setNegativeButton(getString(R.string.dialog_btn_cancel_string)) { _, _ -> dialog?.cancel() }

        return builder.create()
    }
}
