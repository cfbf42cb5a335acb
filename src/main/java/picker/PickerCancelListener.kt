package picker

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * The cancel button of a picker or settings dialog; kind tells the dialogs apart and every kind
 * cancels its dialog.
 */
class PickerCancelListener(private val kind: Int, private val dialogFragment: DialogFragment) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialogFragment.dialog?.cancel()
    }
}
