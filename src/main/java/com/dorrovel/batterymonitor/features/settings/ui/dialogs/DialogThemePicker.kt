/*
 * Shows a Material alert dialog for picking the light, dark or system default theme from three
 * radio buttons. onAttach, called by the framework before onCreateDialog, binds the host as
 * ThemePickerListener or throws. onCreateDialog reads the current theme code from the fragment
 * arguments and checks the matching button. Click listener objects built from the buttons and this
 * fragment are attached to OK and Cancel.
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
import pickers.ThemePickerListener

/*
 * Class which represents the dialog to choose the theme
 *
 */
class DialogThemePicker : DialogFragment() {
    /**
     * Set in onAttach to the host activity; a host without the interface makes onAttach throw
     * rather than leave this null.
     */
    var listener: ThemePickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //check if calling activity implements ThemePickerListener-Interface
        listener = try {
            context as ThemePickerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ThemePickerListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = arguments
        // Theme codes 0, 1 and 2 mean light, dark and system default, the same mapping applyTheme
        // in the settings activity uses; without arguments 0 is assumed.
        var currentTheme = 0
        if (bundle != null) {
            currentTheme =
                bundle.getInt("KEY_PREF_THEME", 0)
        }

        //inflate layout
        val inflater = requireActivity().layoutInflater
        @SuppressLint("InflateParams") val dialogView = inflater.inflate(
            R.layout.dialog_theme,
            null
        )

        val radioButtonLight = dialogView.findViewById<RadioButton>(R.id.dialog_theme_light)
        val radioButtonDark = dialogView.findViewById<RadioButton>(R.id.dialog_theme_dark)
        val radioButtonSystemDefault = dialogView.findViewById<RadioButton>(R.id.dialog_theme_system_default)

        //set current theme as checked
        when (currentTheme) {
            // There is no else branch, so a code outside 0 to 2, such as 3, leaves every button
            // unchecked.
            0 -> radioButtonLight.isChecked = true
            1 -> radioButtonDark.isChecked = true
            2 -> radioButtonSystemDefault.isChecked = true
        }

        //build dialog
        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(dialogView)
            .setPositiveButton(
                getString(R.string.ok),
                RadioPickerClickListener(
                    radioButtonDark,
                    this,
                    radioButtonLight,
                    radioButtonSystemDefault,
                    2
                )
            )
            .setNegativeButton(
                getString(R.string.Cancel),
                PickerCancelListener(
                    13,
                    this
                )
            )

        return builder.create()

    }
}
