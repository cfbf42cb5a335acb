/*
 * Shows a number-picker dialog for how many percent must pass between one low-battery alert and
 * the next. The confirmed value goes to the host through LowBatRepeatPickerListener. onAttach
 * captures the listener. onCreateDialog inflates number_picker with a percent label, sets the
 * range, then the starting value. OK reports the picker's current value and dismisses. Cancel
 * closes without a callback.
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
 * NumberPicker to select the interval that has to pass since a low battery alert and the next
 **/
class DialogLowBatRepeatPicker : DialogFragment() {
    /**
     * Assigned in onAttach before any dialog exists, so the OK handler can reach it.
     */
    private var listener: LowBatRepeatPickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that lacks the interface makes the cast throw, and the rethrown exception
            // names the interface it must implement.
            listener = context as LowBatRepeatPickerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LowBatRepeatPickerListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments or no "PICKER_VALUE" entry, the picker starts at 5.
        val pickerValue = arguments?.getInt("PICKER_VALUE", 5) ?: 5

        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.number_picker, null)
        val tvNumberPickerUnit = dialogView.findViewById<TextView>(R.id.tv_number_picker_unit)
        val percentSymbol = "%"
        tvNumberPickerUnit.text = percentSymbol
        tvNumberPickerUnit.contentDescription = percentSymbol

        val picker = dialogView.findViewById<NumberPicker>(R.id.percent_picker)
        // The user can choose only 2 to 10 percent.
        picker.minValue = 2
        picker.maxValue = 10
        picker.value = pickerValue

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(dialogView)
            .setPositiveButton(
                getString(R.string.dialog_btn_ok_string),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // The value is taken when OK is tapped, so scrolling and then cancelling
                        // reports nothing.
                        listener?.onLowBatRepeatPickerResult(picker.value)
                        this@DialogLowBatRepeatPicker.dialog?.dismiss()
                    }
                })
            .setNegativeButton(getString(R.string.dialog_btn_cancel_string)) { _, _ -> dialog?.cancel() }

        // create builds the dialog without showing it; the DialogFragment shows the returned
        // dialog itself.
        return builder.create()
    }
}
