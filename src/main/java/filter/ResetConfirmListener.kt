package filter

import android.content.DialogInterface
import com.dorrovel.batterymonitor.features.home.ui.dialogs.DialogResetLongTerm

/**
 * Confirms the reset of one extreme: its reset code goes to HomeFragment.saveExtremum.
 */
class ResetConfirmListener(private val dialogFragment: DialogResetLongTerm, private val resetType: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialogFragment.homeFragment.saveExtremum(resetType)
    }
}
