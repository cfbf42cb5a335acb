/*
 * Shows a number-picker dialog for the high-temperature alert limit and reports the confirmed
 * value through HighTempLimitPickerListener. onCreateDialog reads TEMP_UNIT from the arguments.
 * That unit chooses the picker's range, its default value and both the visible and spoken unit
 * label. The starting value is applied only after the range is set. OK passes the shown value to
 * the listener and dismisses; Cancel closes with no callback.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.temperature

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
 * NumberPicker to select the temperature value that will trigger a high temperature alert
 **/
class DialogHighTemperatureLimitPicker : DialogFragment() {
    /**
     * Taken from the attaching context in onAttach, before the dialog is built.
     */
    private var listener: HighTempLimitPickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Fails at attach time, with a clear message, when the context does not implement the
            // interface.
            listener = context as HighTempLimitPickerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement HighTempLimitPickerListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var defaultTemp: Int
        // Only 1 selects Fahrenheit. A value of 0, any other number, a missing entry or missing
        // arguments all give Celsius.
        val tmpUnitFromArgs = arguments?.getInt("TEMP_UNIT", 0) ?: 0

        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.number_picker, null)
        val tvNumberPickerUnit = dialogView.findViewById<TextView>(R.id.tv_number_picker_unit)
        val picker = dialogView.findViewById<NumberPicker>(R.id.percent_picker)

        // make decision about the unit based on the unit type
        if (tmpUnitFromArgs == 1) {
            // Fahrenheit range 86 to 122, starting at 95 if no value is passed.
            picker.minValue = 86
            picker.maxValue = 122
            defaultTemp = 95
            tvNumberPickerUnit.text = "\u00b0F"
            tvNumberPickerUnit.contentDescription = getString(R.string.content_fahr_string)
        } else {
            // Celsius range 30 to 50, starting at 36 if no value is passed.
            picker.minValue = 30
            picker.maxValue = 50
            defaultTemp = 36
            tvNumberPickerUnit.text = "\u00b0C"
            tvNumberPickerUnit.contentDescription = getString(R.string.content_celsius_string)
        }

        // The fallback comes from the unit branch. For example, TEMP_UNIT 1 with no PICKER_VALUE
        // starts the picker at 95.
        picker.value = arguments?.getInt("PICKER_VALUE", defaultTemp) ?: defaultTemp

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(dialogView)
            .setPositiveButton(
                getString(R.string.dialog_btn_ok_string),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Reports the number in whatever unit the picker showed; no conversion is
                        // made here.
                        listener?.onHighTempLimitPickerResult(picker.value)
                        this@DialogHighTemperatureLimitPicker.dialog?.dismiss()
                    }
                })
            .setNegativeButton(getString(R.string.dialog_btn_cancel_string)) { _, _ -> dialog?.cancel() }

        return builder.create()
    }
}
