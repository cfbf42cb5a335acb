/*
 * Shows a dialog for picking the lower temperature limit with a NumberPicker whose range follows
 * the unit preference. onCreateDialogView builds the picker first, and onBindDialogView then
 * replaces its value with the persisted one. On confirm, the value is offered to the change
 * listener and is persisted only if the listener accepts it.
 */
package app.temperature

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceManager
import com.dorrovel.bamowiplus.view.more.NumberPickerPreferenceTempLow

class TempLowPickerDialog : PreferenceDialogFragmentCompat() {

    private lateinit var numberPicker: NumberPicker

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val pref = preference as NumberPickerPreferenceTempLow
        numberPicker.value = pref.getPersistedInt(numberPicker.value)
    }

    override fun onCreateDialogView(context: Context): View {
        numberPicker = NumberPicker(context)
        numberPicker.wrapSelectorWheel = false
        numberPicker.scaleX = 1.3f
        numberPicker.scaleY = 1.3f
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val prefUnit =
            sharedPrefs.getString("KEY_PREF_TEMP_UNIT", "0")!!.toInt()
        // Celsius uses 0 to 20 with a default of 15, and a unit of 1 switches to Fahrenheit, 32 to
        // 68 with a default of 60. A unit string that is not a number makes toInt throw.
        var defaultValue = 15
        when (prefUnit) {
            1 -> {
                // Fahrenheit
                numberPicker.minValue = 32
                numberPicker.maxValue = 68
                defaultValue = 60
            }
            else -> {
                // UNIT_TEMPERATURE_CELSIUS
                numberPicker.minValue = 0
                numberPicker.maxValue = 20
            }
        }
        val minTemp: Int = sharedPrefs.getInt("KEY_PREF_NOTIF_TEMP_LOW", defaultValue)
        numberPicker.value = minTemp

        return numberPicker
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // Clearing focus commits a value still being typed into the picker before it is read.
            numberPicker.clearFocus()
            val newValue: Int = numberPicker.value
            if (preference.callChangeListener(newValue)) {
                (preference as NumberPickerPreferenceTempLow).persistInt(newValue)
                (preference as NumberPickerPreferenceTempLow).notifyChanged()
                preference.summary
            }
        }
    }
}
