package com.dorrovel.batterymonitor.features.app.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import dialogs.AppExperienceClickListener
import dialogs.AskForExperienceListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A dialog that asks the user about their experience with the app.
 *
 * The host context must implement [AskForExperienceListener].
 */
class DialogAskForAppExperience : DialogFragment() {

    /**
     * The listener for experience-related events. It is set when the fragment is attached.
     */
    lateinit var listener: AskForExperienceListener

    /**
     * Called when the fragment is first attached to its context. This method ensures that the host
     * context implements the [AskForExperienceListener] interface.
     * @param context The context the fragment is attached to.
     * @throws ClassCastException if the context does not implement the required listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The lateinit listener is assigned only here, so reading it before the fragment is
            // attached throws UninitializedPropertyAccessException.
            listener = context as AskForExperienceListener
        } catch (e: ClassCastException) {
            // A host that lacks the interface fails at attach time, with its own name in the
            // message.
            throw ClassCastException("$context must implement AskForExperienceListener")
        }
    }

    /**
     * Called to create the dialog instance.
     * This method constructs the dialog's appearance, including the title, message, and buttons.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return A new [Dialog] instance to be displayed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity is null while the fragment is detached, and the dialog cannot be built without
        // it, so that case throws.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null in DialogAskForAppExperience")
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setCancelable(false)
        builder.setTitle(getString(R.string.help_improve))
        builder.setMessage(getString(R.string.dialog_app_experience))
        // Both buttons share one listener class, and the integer tells them apart: 0 here and 1
        // for the dialog_app_experience_button_negative button.
        builder.setPositiveButton(R.string.OK, AppExperienceClickListener(this, 0))
        builder.setNegativeButton(R.string.dialog_app_experience_button_negative, AppExperienceClickListener(this, 1))

        return builder.create()

    }

}
