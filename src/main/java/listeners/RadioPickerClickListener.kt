/*
 * Turns the checked radio button of a three-choice dialog into a number and passes it to that
 * dialog's listener when OK is pressed.
 */
package listeners

import android.content.DialogInterface
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.features.settings.ui.dialogs.DialogLogDurationPicker
import com.dorrovel.batterymonitor.features.settings.ui.dialogs.DialogThemePicker

/**
 * The OK button of a three-choice picker: kind 1 the logging duration (3, 7, 10 days), kind 2 the
 * theme (dark, light, system).
 */
class RadioPickerClickListener(
    val first: RadioButton,
    val dialogFragment: DialogFragment,
    val second: RadioButton,
    val third: RadioButton,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // The first button is checked first, then the second; if neither is checked the third
            // value is sent (10 days, or theme 2). When the listener is null, nothing is sent. Any
            // kind other than 1 is treated as the theme picker.
            1 -> (dialogFragment as DialogLogDurationPicker).listener?.setLogDuration(
                if (first.isChecked) 3 else if (second.isChecked) 7 else 10
            )
            else -> (dialogFragment as DialogThemePicker).listener?.applyTheme(
                if (first.isChecked) 1 else if (second.isChecked) 0 else 2
            )
        }
    }
}
