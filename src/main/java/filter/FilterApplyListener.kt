/*
 * Reads five check boxes when the button is pressed and applies them to the home screen, either as
 * long-term row filters or as min and max resets. Both paths reach HomeFragment through the dialog
 * fragment, whose class must match the kind.
 */
package filter

import android.content.DialogInterface
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.features.home.ui.dialogs.DialogLongTermFilter
import com.dorrovel.batterymonitor.features.home.ui.dialogs.DialogMinMaxBulkReset

/**
 * Kind 0 shows the ticked long-term rows (DialogLongTermFilter); kind 1 resets the min and max of
 * the ticked values (DialogMinMaxBulkReset).
 */
class FilterApplyListener(
    private val dialogFragment: DialogFragment,
    private val cbLevel: CheckBox,
    private val cbTemperature: CheckBox,
    private val cbVoltage: CheckBox,
    private val cbCurrent: CheckBox,
    private val cbPower: CheckBox,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // For kind 0, a dialog of any other class makes this cast throw
                // ClassCastException.
                val homeFragment = (dialogFragment as DialogLongTermFilter).homeFragment
                homeFragment.homeViewModel.longTermFilter.apply {
                    level = cbLevel.isChecked
                    temp = cbTemperature.isChecked
                    volt = cbVoltage.isChecked
                    current = cbCurrent.isChecked
                    power = cbPower.isChecked
                }
                // Runs once, after all five flags are set, so the refresh sees the whole new
                // combination.
                homeFragment.updateLongTermVisibility()
            }
            1 -> {
                val homeFragment = (dialogFragment as DialogMinMaxBulkReset).homeFragment
                // Codes come in pairs per value and follow check order, not ascending order. For
                // example, ticking level and power calls 2, 3, 10, 11. With nothing ticked,
                // nothing is called, and kinds other than 0 and 1 do nothing.
                if (cbLevel.isChecked) { homeFragment.saveExtremum(2); homeFragment.saveExtremum(3) }
                if (cbTemperature.isChecked) { homeFragment.saveExtremum(5); homeFragment.saveExtremum(6) }
                if (cbVoltage.isChecked) { homeFragment.saveExtremum(8); homeFragment.saveExtremum(9) }
                if (cbCurrent.isChecked) { homeFragment.saveExtremum(12); homeFragment.saveExtremum(13) }
                if (cbPower.isChecked) { homeFragment.saveExtremum(10); homeFragment.saveExtremum(11) }
            }
        }
    }
}
