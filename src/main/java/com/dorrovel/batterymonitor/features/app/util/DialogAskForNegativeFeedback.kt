package com.dorrovel.batterymonitor.features.app.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import dialogs.AskForFeedbackListener
import dialogs.NegativeFeedbackClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A dialog to ask the user if they are willing to provide feedback.
 *
 * The host context must implement [AskForFeedbackListener].
 */
class DialogAskForNegativeFeedback : DialogFragment() {

    /**
     * The listener for feedback events. It is set when the fragment is attached.
     */
    lateinit var listener: AskForFeedbackListener

    /**
     * Called when the fragment is first attached to its context. This method ensures that the host
     * context implements the [AskForFeedbackListener] interface.
     * @param context The context the fragment is attached to.
     * @throws ClassCastException if the context does not implement the required listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // This is the only place the lateinit listener is set, so any use before attach throws
            // UninitializedPropertyAccessException.
            listener = context as AskForFeedbackListener
        } catch (e: ClassCastException) {
            // The rethrow names the context that lacks the interface, so a wrong host fails when
            // the fragment attaches.
            throw ClassCastException("$context must implement AskForFeedbackListener")
        }
    }

    /**
     * Called to create the dialog instance.
     * This method constructs the dialog's appearance, including the title, message, and buttons.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return A new [Dialog] instance to be displayed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity is null when the fragment is not attached, and the dialog needs it, so building
        // fails fast instead.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null in DialogAskForNegativeFeedback")
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setCancelable(false)
        builder.setTitle(getString(R.string.opinion))
        builder.setMessage(getString(R.string.dialog_app_negative_feedback))
        // One listener class serves both buttons: index 0 goes with OK and index 1 with the dimiss
        // button.
        builder.setPositiveButton(R.string.OK, NegativeFeedbackClickListener(this, 0))
        builder.setNegativeButton(R.string.dimiss, NegativeFeedbackClickListener(this, 1))

        return builder.create()

    }

}
