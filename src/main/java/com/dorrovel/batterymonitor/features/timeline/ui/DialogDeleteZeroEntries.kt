/*
 * Shows a confirmation dialog that cannot be dismissed by tapping outside it or pressing back.
 * Delete calls deleteZeroEntries on the view model of the TimelineFragment stored in
 * timelineFragment, and Cancel only dismisses.
 */
package com.dorrovel.batterymonitor.features.timeline.ui

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogDeleteZeroEntries : DialogFragment() {
    /**
     * Must be assigned before a button is pressed, otherwise access throws
     * UninitializedPropertyAccessException. TimelineFragment sets it when it shows the dialog, and
     * again in its onCreate after the dialog is restored.
     */
    lateinit var timelineFragment: TimelineFragment

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = MaterialAlertDialogBuilder(activity)

        builder.setCancelable(false)
        builder.setTitle(getString(R.string.timeline_delete_zero_entries_title))
        builder.setMessage(getString(R.string.timeline_delete_zero_entries_message))

        // Positive button
        builder.setPositiveButton(R.string.delete) { _, _ ->
            timelineFragment.timelineViewModel.deleteZeroEntries()
        }
        // Negative button
        builder.setNegativeButton(R.string.cancel) { _, _ ->
            dismiss()
        }
        return builder.create()
    }
}
