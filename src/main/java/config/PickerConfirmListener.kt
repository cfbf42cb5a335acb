/*
 * Copies the four checkbox states of the home configuration dialog onto the home fragment's flags,
 * then shows or hides its cards from those flags.
 */
package config

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.home.ui.dialogs.DialogHomeConfig

/**
 * Apply of the home card configuration (kind 4): the four boxes become Home's screen time, screen
 * time off, power and voltage, and min/max cards.
 */
class PickerConfirmListener(private val dialogFragment: DialogHomeConfig, private val view: View, private val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val homeFragment = dialogFragment.homeFragment
        // The box ids and flags pair as written: level to screen time, temperature to screen time
        // off, voltage to power and voltage, and current to min/max.
        homeFragment.showScreenTime = view.findViewById<CheckBox>(R.id.cbHomeLevel).isChecked
        homeFragment.showScreenTimeOff = view.findViewById<CheckBox>(R.id.cbHomeTemperature).isChecked
        homeFragment.showPowerAndVolt = view.findViewById<CheckBox>(R.id.cbHomeVoltage).isChecked
        homeFragment.showMinMax = view.findViewById<CheckBox>(R.id.cbHomeCurrent).isChecked

        // Throws if the home fragment has no binding, so the dialog must be confirmed while that
        // fragment's view exists.
        val binding = homeFragment.binding!!
        binding.cardScreenTime.visibility = if (homeFragment.showScreenTime) View.VISIBLE else View.GONE
        homeFragment.applyScreenTimeVisibility()
        binding.cardPowerVolt.visibility = if (homeFragment.showPowerAndVolt) View.VISIBLE else View.GONE
        binding.cardMinMax.visibility = if (homeFragment.showMinMax) View.VISIBLE else View.GONE
    }
}
