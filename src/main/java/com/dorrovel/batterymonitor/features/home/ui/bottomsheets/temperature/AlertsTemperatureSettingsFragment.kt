/*
 * Backs the temperature-alert bottom sheet. onCreate reads the alert flag and unit first, then the
 * high and low limits with defaults chosen by that unit, then the warning flag. It then registers
 * one fragment-result listener per limit picker. Each listener updates its LiveData and stores the
 * value under the key it was loaded from. TempSettingsContent receives the whole fragment, and the
 * dialog is expanded once the view exists.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.temperature

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.edit
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AlertsTemperatureSettingsFragment : Hilt_AlertsTemperatureSettingsFragment() {

    @Inject lateinit var masPrefs: SharedPreferences

    var tempAlertEnabled = false
    /**
     * Read before the limits because their defaults depend on it.
     */
    var tempUnit = 0
    val lowTempLimit = MutableLiveData(15)
    val highTempLimit = MutableLiveData(36)
    var showTempOnWarning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tempAlertEnabled = masPrefs.getBoolean("KEY_PREF_NOTIF_TEMP_ALERT", false)
        tempUnit = masPrefs.getInt("KEY_PREF_TEMP_UNIT", 0)

        // defaults depend on the unit: 0 is Celsius, otherwise Fahrenheit
        if (tempUnit == 0) {
            // With unit 0 and nothing stored, the limits start at 15 low and 36 high; with any
            // other unit, at 60 and 95. A stored number is used as is in either unit, with no
            // conversion.
            highTempLimit.value = masPrefs.getInt("KEY_PREF_NOTIF_TEMP_HIGH", 36)
            lowTempLimit.value = masPrefs.getInt("KEY_PREF_NOTIF_TEMP_LOW", 15)
        } else {
            highTempLimit.value = masPrefs.getInt("KEY_PREF_NOTIF_TEMP_HIGH", 95)
            lowTempLimit.value = masPrefs.getInt("KEY_PREF_NOTIF_TEMP_LOW", 60)
        }

        showTempOnWarning = masPrefs.getBoolean("KEY_PREF_SHOW_TEMP_ON_WARNING", false)

        // getInt returns 0 if the result bundle has no "PICKER_VALUE" entry. The picked value is
        // stored for the service.
        setFragmentResultListener("REQUEST_KEY_LOW_TEMP") { _, bundle ->
            lowTempLimit.value = bundle.getInt("PICKER_VALUE")
            // For example, PICKER_VALUE 10 sets the low limit to 10 and stores 10 under
            // KEY_PREF_NOTIF_TEMP_LOW. The !! is safe here because the value was just assigned.
            masPrefs.edit { putInt("KEY_PREF_NOTIF_TEMP_LOW", lowTempLimit.value!!) }
        }
        // Same flow for the high limit, stored under KEY_PREF_NOTIF_TEMP_HIGH.
        setFragmentResultListener("REQUEST_KEY_HIGH_TEMP") { _, bundle ->
            highTempLimit.value = bundle.getInt("PICKER_VALUE")
            masPrefs.edit { putInt("KEY_PREF_NOTIF_TEMP_HIGH", highTempLimit.value!!) }
        }
    }

    /**
     * The fragment is passed whole, so the content reaches the LiveData limits and the flags
     * directly.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TempSettingsContent(this@AlertsTemperatureSettingsFragment)
            }
        }
    }

    /**
     * Opens the sheet at full height; with no dialog, nothing happens.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (dialog as BottomSheetDialog?)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
