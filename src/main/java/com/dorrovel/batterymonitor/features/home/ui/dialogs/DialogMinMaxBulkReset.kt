/*
 * Shows the five-checkbox dialog (level, temperature, voltage, current, power) for choosing which
 * min/max values to reset together. It has its own layout and title. The reset button passes the
 * boxes to FilterApplyListener with 1, not the 0 that DialogLongTermFilter uses, and Cancel goes
 * to PickerCancelListener with 8.
 */
package com.dorrovel.batterymonitor.features.home.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.home.ui.HomeFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import filter.FilterApplyListener
import picker.PickerCancelListener

class DialogMinMaxBulkReset : DialogFragment() {

    lateinit var homeFragment: HomeFragment

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (activity == null) throw IllegalStateException("Activity cannot be null")

        // With no arguments at all, or a missing key, each flag falls back to true, so every value
        // starts selected for reset.
        val args = arguments
        val level = args?.getBoolean("level", true) ?: true
        val temperature = args?.getBoolean("temperature", true) ?: true
        val voltage = args?.getBoolean("voltage", true) ?: true
        val current = args?.getBoolean("current", true) ?: true
        val power = args?.getBoolean("power", true) ?: true

        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())

        val layoutInflater = requireActivity().layoutInflater
        // The same five checkbox ids are looked up here as in DialogLongTermFilter, so this layout
        // has to define all of them or the isChecked calls below will throw.
        val view = layoutInflater.inflate(R.layout.min_max_bulk_reset, null)

        val cbLevel = view.findViewById<CheckBox>(R.id.cbLevel)
        cbLevel.isChecked = level
        val cbTemperature = view.findViewById<CheckBox>(R.id.cbTemperature)
        cbTemperature.isChecked = temperature
        val cbVoltage = view.findViewById<CheckBox>(R.id.cbVoltage)
        cbVoltage.isChecked = voltage
        val cbCurrent = view.findViewById<CheckBox>(R.id.cbCurrent)
        cbCurrent.isChecked = current
        val cbPower = view.findViewById<CheckBox>(R.id.cbPower)
        cbPower.isChecked = power

        with (alertDialogBuilder) {
            setView(view)
            // The title joins two strings with ": ", so it follows the device language through
            // both resources.
            setTitle("${getString(R.string.reset)}: ${getString(R.string.filter)}")
            // The positive button is labelled with the reset string rather than save. The 1
            // selects the reset path inside the shared listener.
            setPositiveButton(getString(R.string.reset), FilterApplyListener(this@DialogMinMaxBulkReset, cbLevel, cbTemperature, cbVoltage, cbCurrent, cbPower, 1))
            setNegativeButton(getString(R.string.cancel), PickerCancelListener(8, this@DialogMinMaxBulkReset))
        }

        return alertDialogBuilder.create()
    }
}
