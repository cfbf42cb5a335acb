/*
 * Shows the disclaimer layout in a dialog built as non-cancelable. The layout's own OK button is
 * wired to IndexedClickListener with 5 and this dialog.
 */
package com.dorrovel.batterymonitor.features.onboarding

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.DialogFragment
import click.IndexedClickListener
import com.dorrovel.batterymonitor.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogDisclaimer : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // A detached fragment throws here instead of building a dialog without a context.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null in DialogDisclaimer")

        val alertDialogBuilder = MaterialAlertDialogBuilder(activity)

        val layoutInflater = requireActivity().layoutInflater
        val view = layoutInflater.inflate(R.layout.dialog_disclaimer, null)

        val btnDisclaimerOk: Button = view.findViewById(R.id.btnDisclaimerOk)

        with (alertDialogBuilder) {
            setCancelable(false)
            setView(view)
        }

        // The OK button lives inside the custom view rather than being a dialog button. It gets
        // its listener directly, so the dialog is not dismissed automatically on click.
        btnDisclaimerOk.setOnClickListener(IndexedClickListener(5, this))

        return alertDialogBuilder.create()

    }
}
