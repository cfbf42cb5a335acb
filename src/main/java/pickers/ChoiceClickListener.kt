package pickers

import android.content.DialogInterface
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.features.settings.ui.dialogs.DialogStartScreenPicker
import com.dorrovel.batterymonitor.features.settings.ui.dialogs.DialogTemperatureUnitPicker

/**
 * The OK button of a two-choice picker: kind 0 the start screen (first = chart), kind 1 the
 * temperature unit (second = Fahrenheit).
 */
class ChoiceClickListener(
    val first: RadioButton,
    val dialogFragment: DialogFragment,
    val second: RadioButton,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> (dialogFragment as DialogStartScreenPicker).listener?.setStartScreen(first.isChecked)
            else -> (dialogFragment as DialogTemperatureUnitPicker).listener
                ?.setTemperatureUnit(if (second.isChecked) 1 else 0)
        }
    }
}
