/*
 * Shows a Material alert dialog with two radio buttons for choosing whether the app starts on the
 * overview screen or the chart screen. onAttach, which the framework runs before onCreateDialog,
 * binds the host as StartScreenPickerListener or throws. onCreateDialog preselects a button from
 * the boolean in the fragment arguments and attaches click listener objects to OK and Cancel,
 * passing them the buttons and this fragment.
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
import pickers.StartScreenPickerListener

/*
 * Class which represents the dialog to choose the start screen
 *
 */
class DialogStartScreenPicker : DialogFragment() {
    /**
     * Set in onAttach to the host activity; a host lacking the interface makes onAttach throw
     * instead of leaving this null.
     */
    var listener: StartScreenPickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //check if calling activity implements StartScreenPickerListener-Interface
        listener = try {
            context as StartScreenPickerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement StartScreenPickerListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = arguments
        // Missing arguments and a missing key both yield false, so the overview screen is
        // preselected by default.
        val showChartScreenAsStartScreen =
            bundle?.getBoolean("ASP_PREF_startScreenIsChart", false) ?: false

        //inflate layout
        val inflater = requireActivity().layoutInflater
        // No parent view is given because the dialog builder places the view itself, which is why
        // the lint warning is suppressed.
        @SuppressLint("InflateParams") val dialogView = inflater.inflate(
            R.layout.dialog_startscreen,
            null
        )
        val radioButtonOverviewScreen =
            dialogView.findViewById<RadioButton>(R.id.dialog_startscreen_overview)
        val radioButtonChartScreen =
            dialogView.findViewById<RadioButton>(R.id.dialog_startscreen_chart)

        //set current start screen as checked
        if (showChartScreenAsStartScreen) {
            radioButtonChartScreen.isChecked = true
        } else {
            radioButtonOverviewScreen.isChecked = true
        }

        //build dialog
        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(dialogView)
            .setPositiveButton(
                getString(R.string.ok),
                ChoiceClickListener(
                    radioButtonChartScreen,
                    this,
                    radioButtonOverviewScreen,
                    0
                )
            )
            .setNegativeButton(
                getString(R.string.Cancel),
                PickerCancelListener(
                    11,
                    this
                )
            )

        return builder.create()
    }
}
