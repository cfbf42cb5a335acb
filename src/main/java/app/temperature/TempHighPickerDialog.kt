/*
 * Shows a dialog for picking the upper temperature limit with a NumberPicker whose range follows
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
import com.dorrovel.bamowiplus.view.more.NumberPickerPreferenceTempHigh

class TempHighPickerDialog : PreferenceDialogFragmentCompat() {

    private lateinit var numberPicker: NumberPicker

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val pref = preference as NumberPickerPreferenceTempHigh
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
        // Celsius uses 30 to 50 with a default of 36, and a unit of 1 switches to Fahrenheit, 86
        // to 122 with a default of 95. A unit string that is not a number makes toInt throw.
        var defaultValue = 36
        when (prefUnit) {
            1 -> {
                // Fahrenheit
                numberPicker.minValue = 86
                numberPicker.maxValue = 122
                defaultValue = 95
            }
            else -> {
                // UNIT_TEMPERATURE_CELSIUS
                numberPicker.minValue = 30
                numberPicker.maxValue = 50
            }
        }
        val maxTemp: Int = sharedPrefs.getInt("KEY_PREF_NOTIF_TEMP_HIGH", defaultValue)
        numberPicker.value = maxTemp

        return numberPicker
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // Clearing focus commits a value still being typed into the picker before it is read.
            numberPicker.clearFocus()
            val newValue: Int = numberPicker.value
            if (preference.callChangeListener(newValue)) {
                (preference as NumberPickerPreferenceTempHigh).persistInt(newValue)
                (preference as NumberPickerPreferenceTempHigh).notifyChanged()
                preference.summary
            }
        }
    }
}
