package com.dorrovel.batterymonitor.features.app.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import dialogs.AskForReviewClickListener
import dialogs.AskForReviewListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A dialog that asks the user if they are willing to review the app.
 *
 * The host context must implement [AskForReviewListener].
 */
class DialogAskForReview() : DialogFragment() {

    /**
     * The listener for review-related events. It is set when the fragment is attached.
     */
    lateinit var listener: AskForReviewListener

    /**
     * Called when the fragment is first attached to its context. This method ensures that the host
     * context implements the [AskForReviewListener] interface.
     * @param context The context the fragment is attached to.
     * @throws ClassCastException if the context does not implement the required listener.
     */
    override fun onAttach(context: Context ) {
        super.onAttach(context)
        try {
            // The lateinit listener is set only here, so touching it before the fragment attaches
            // throws UninitializedPropertyAccessException.
            listener = context as AskForReviewListener
        } catch (e: ClassCastException) {
            // The message names the host that does not implement the interface, so the mismatch
            // surfaces at attach time.
            throw ClassCastException("$context must implement AskForReviewListener")
        }
    }

    /**
     * Called to create the dialog instance.
     * This method constructs the dialog's appearance, including the title, message, and buttons.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return A new [Dialog] instance to be displayed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity is null while detached, and the dialog cannot be built without it, so this
        // throws.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null in DialogAskForReview")
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setCancelable(false)
        builder.setTitle(getString(R.string.review))
        builder.setMessage(getString(R.string.dialog_app_review))
        builder.setPositiveButton(R.string.OK, AskForReviewClickListener(this, 0))
        builder.setNegativeButton(R.string.dimiss, AskForReviewClickListener(this, 1))
        // Index 2 pairs with the maybe_later label, next to 0 for OK and 1 for dimiss.
        builder.setNeutralButton(R.string.maybe_later, AskForReviewClickListener(this, 2))

        return builder.create()

    }
}
