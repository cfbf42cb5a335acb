/*
 * Builds a Material alert dialog for picking a logging duration of 3, 7 or 10 days from three
 * radio buttons in an inflated layout. The framework calls onAttach before onCreateDialog, so the
 * host is checked for LoggingDurationPickerListener first. The duration passed in the fragment
 * arguments decides which button starts checked. The OK and Cancel buttons get click listener
 * objects built from the radio buttons and this fragment.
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
import listeners.RadioPickerClickListener
import pickers.LoggingDurationPickerListener

/*
 * Class which represents the dialog to choose a logging duration
 *
 */
class DialogLogDurationPicker : DialogFragment() {
    /**
     * Holds the host activity once onAttach has run; it stays null only before attachment, because
     * a host without the interface makes onAttach throw.
     */
    var listener: LoggingDurationPickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //check if calling activity implements LoggingDurationPickerListener-Interface
        listener = try {
            context as LoggingDurationPickerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LoggingDurationPickerListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = arguments
        // Falls back to 3 days when no arguments were passed or the key is absent from them.
        var currentLogDuration = 3
        if (bundle != null) {
            currentLogDuration =
                bundle.getInt("MAS_KEY_PREF_LOG_DURATION", 3)
        }

        //inflate layout
        val inflater = requireActivity().layoutInflater
        // Null is passed as the parent because the alert dialog supplies the container through
        // setView, so the lint warning about it is suppressed.
        @SuppressLint("InflateParams") val dialogView = inflater.inflate(
            R.layout.dialog_logging_duration,
            null
        )
        val button3Days =
            dialogView.findViewById<RadioButton>(R.id.dialog_log_duration_3_days)
        val button7Days =
            dialogView.findViewById<RadioButton>(R.id.dialog_log_duration_7_days)
        val button10Days =
            dialogView.findViewById<RadioButton>(R.id.dialog_log_duration_10_days)

        //set current logging duration as checked
        when (currentLogDuration) {
            // Any stored value other than 3, 7 or 10, for example 5, reaches the else branch and
            // checks the 3-day button.
            3 -> button3Days.isChecked = true
            7 -> button7Days.isChecked = true
            10 -> button10Days.isChecked = true
            else -> button3Days.isChecked = true
        }

        //build dialog
        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(dialogView)
            .setPositiveButton(
                getString(R.string.ok),
                RadioPickerClickListener(
                    button3Days,
                    this,
                    button7Days,
                    button10Days,
                    1
                )
            )
            .setNegativeButton(
                getString(R.string.Cancel),
                PickerCancelListener(
                    10,
                    this
                )
            )

        return builder.create()
    }
}
