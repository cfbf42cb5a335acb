/*
 * Shows a dialog of five checkboxes (level, temperature, voltage, current, power) so the user can
 * pick which long-term values are shown. The boxes start from the fragment arguments. Save passes
 * the boxes themselves to FilterApplyListener, which reads them after the click, and Cancel passes
 * this dialog to PickerCancelListener.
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

class DialogLongTermFilter : DialogFragment() {

    lateinit var homeFragment: HomeFragment

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Failing here gives a clearer message than the requireContext and requireActivity calls
        // below, which would also throw when the fragment is detached.
        if (activity == null) throw IllegalStateException("Activity cannot be null")

        // Each flag defaults to true twice: getBoolean's default covers a missing key, and the
        // elvis covers a null arguments bundle. A dialog opened without arguments shows every box
        // checked.
        val args = arguments
        val level = args?.getBoolean("level", true) ?: true
        val temperature = args?.getBoolean("temperature", true) ?: true
        val voltage = args?.getBoolean("voltage", true) ?: true
        val current = args?.getBoolean("current", true) ?: true
        val power = args?.getBoolean("power", true) ?: true

        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())

        val layoutInflater = requireActivity().layoutInflater
        val view = layoutInflater.inflate(R.layout.long_term_show_hide, null)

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
            setTitle(getString(R.string.filter))
            // DialogMinMaxBulkReset builds the same listener over the same five boxes with 1, so
            // this trailing 0 is the only thing that tells the two dialogs apart.
            setPositiveButton(getString(R.string.save), FilterApplyListener(this@DialogLongTermFilter, cbLevel, cbTemperature, cbVoltage, cbCurrent, cbPower, 0))
            // Each dialog in this package passes its own cancel number: 6, 7, 8 or 9.
            setNegativeButton(getString(R.string.cancel), PickerCancelListener(7, this@DialogLongTermFilter))
        }

        return alertDialogBuilder.create()
    }
}
