/*
 * Routes a button of the negative feedback dialog by its construction kind; which button was
 * pressed is not read.
 */
package dialogs

import android.content.DialogInterface
import com.dorrovel.batterymonitor.features.app.util.DialogAskForNegativeFeedback

/**
 * 0 writes the feedback, 1 dismisses.
 */
class NegativeFeedbackClickListener(val fragment: DialogAskForNegativeFeedback, val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // Any kind other than 0 only dismisses.
            0 -> fragment.listener.onFeedbackPositive()
            else -> dialog.dismiss()
        }
    }
}
