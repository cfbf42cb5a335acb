/*
 * Routes a button of the review dialog by the kind fixed at construction; the clicked button index
 * is ignored.
 */
package dialogs

import android.content.DialogInterface
import com.dorrovel.batterymonitor.features.app.util.DialogAskForReview

/**
 * 0 opens the review, 1 dismisses, 2 leaves it for later.
 */
class AskForReviewClickListener(val fragment: DialogAskForReview, val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // Every kind other than 0 only dismisses the dialog.
            0 -> fragment.listener.onReviewPositive()
            else -> dialog.dismiss()
        }
    }
}
