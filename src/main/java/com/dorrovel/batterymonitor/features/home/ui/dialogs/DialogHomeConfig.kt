package com.dorrovel.batterymonitor.features.home.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.home.ui.HomeFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import config.PickerConfirmListener
import onboarding.MultiClickListener
import picker.PickerCancelListener

class DialogHomeConfig : DialogFragment() {

    lateinit var homeFragment: HomeFragment

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (activity == null) throw IllegalStateException("Activity cannot be null")

        // arguments must be set, or this throws. A missing "config" key falls back to 0xFF, which
        // has all four low bits set, so every box starts checked.
        val config = arguments!!.getInt("config", 0xFF)

        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        val layoutInflater = requireActivity().layoutInflater
        val view = layoutInflater.inflate(R.layout.config_home_card, null)

        val cbScreenTime = view.findViewById<CheckBox>(R.id.cbHomeLevel)
        val cbScreenTimeOff = view.findViewById<CheckBox>(R.id.cbHomeTemperature)
        val cbPowerAndVolt = view.findViewById<CheckBox>(R.id.cbHomeVoltage)
        val cbMinMax = view.findViewById<CheckBox>(R.id.cbHomeCurrent)

        // Bits 0 to 3 are screen time, screen time off, power and voltage, and min/max. Config 5
        // (binary 0101) checks screen time and power and voltage only. Higher bits are ignored.
        if (config and 1 != 0) cbScreenTime.isChecked = true

        if (config shr 1 and 1 != 0) cbScreenTimeOff.isChecked = true

        if (config shr 2 and 1 != 0) cbPowerAndVolt.isChecked = true

        if (config shr 3 and 1 != 0) cbMinMax.isChecked = true

        // Screen time off toggles only while screen time is checked. This sets the starting state,
        // and MultiClickListener is handed both boxes to keep it in step on later clicks.
        if (!cbScreenTime.isChecked) cbScreenTimeOff.isEnabled = false

        cbScreenTime.setOnClickListener(
            MultiClickListener(cbScreenTimeOff, cbScreenTime, 2)
        )

        with (alertDialogBuilder) {
            setView(view)
            // The trailing 4 and 6 are listener indices. They are shared across dialogs, so
            // changing them changes which handler runs.
            setPositiveButton(getString(R.string.apply), PickerConfirmListener(this@DialogHomeConfig, view, 4))
            setNegativeButton(getString(R.string.cancel), PickerCancelListener(6, this@DialogHomeConfig))
        }

        return alertDialogBuilder.create()
    }
}
