/*
 * Shows a Material alert dialog that lets the user choose Celsius or Fahrenheit with two radio
 * buttons. The host is bound as TemperatureUnitPickerListener in onAttach, which runs before
 * onCreateDialog and throws if the host does not implement it. onCreateDialog reads the current
 * unit from the fragment arguments and checks the matching button. The OK and Cancel buttons get
 * click listener objects built with those buttons and this fragment.
 */
package com.dorrovel.batterymonitor.features.settings.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import picker.PickerCancelListener
import com.dorrovel.batterymonitor.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pickers.ChoiceClickListener
import pickers.TemperatureUnitPickerListener

/*
 * Class which represents the dialog to choose the temperature unit
 *
 */
class DialogTemperatureUnitPicker : DialogFragment() {
    /**
     * Assigned in onAttach; it cannot stay null after attachment, because a mismatched host makes
     * onAttach throw.
     */
    var listener: TemperatureUnitPickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //check if calling activity implements TemperatureUnitPickerListener-Interface
        listener = try {
            context as TemperatureUnitPickerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TemperatureUnitPickerListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = arguments
        // Unit code 1 means Fahrenheit and any other value Celsius, matching setTemperatureUnit in
        // the settings activity; missing arguments give 0.
        var currentTempUnit = 0
        if (bundle != null) {
            currentTempUnit =
                bundle.getInt("KEY_PREF_TEMP_UNIT", 0)
        }

        //inflate layout
        val inflater = requireActivity().layoutInflater
        // Inflated without a parent because the alert dialog provides the container, so the lint
        // warning is suppressed.
        @SuppressLint("InflateParams") val dialogView = inflater.inflate(
            R.layout.dialog_temperature_unit,
            null
        )
        val radioButtonFahrenheit =
            dialogView.findViewById<RadioButton>(R.id.dialog_temperaturerange_Fahrenheit)
        val radioButtonCelsius =
            dialogView.findViewById<RadioButton>(R.id.dialog_temperaturerange_Celsius)

        //set current temperature unit as checked
        if (currentTempUnit == 1) {
            radioButtonFahrenheit.isChecked = true
        } else {
            radioButtonCelsius.isChecked = true
        }

        //build dialog
        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(dialogView)
            .setPositiveButton(
                getString(R.string.ok),
                ChoiceClickListener(
                    radioButtonCelsius,
                    this,
                    radioButtonFahrenheit,
                    1
                )
            )
            .setNegativeButton(
                getString(R.string.Cancel),
                PickerCancelListener(
                    12,
                    this
                )
            )

        return builder.create()
    }
}
