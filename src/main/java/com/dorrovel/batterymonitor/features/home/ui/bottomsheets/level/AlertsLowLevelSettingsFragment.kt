/*
 * Backs the low-battery alert bottom sheet. onCreate loads two flags and two numbers from the
 * injected preferences, then registers one fragment-result listener per picker. Each listener
 * updates its LiveData and writes the new value back under the same key it was read from.
 * LowLevelSettingsContent receives the fragment, so it can reach these public fields. Only the
 * limit and the repeat step can change while the sheet is open, which is why they are LiveData and
 * the flags are plain vars. The dialog is expanded once the view is created.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.level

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
class AlertsLowLevelSettingsFragment : Hilt_AlertsLowLevelSettingsFragment() {

    @Inject lateinit var masPrefs: SharedPreferences

    var lowBatAlertEnabled = false
    /**
     * The initializers hold only until onCreate replaces them with stored or default values.
     */
    val lowBatLimit = MutableLiveData(30)
    var lowBatRepeatEnabled = false
    val lowBatRepeatPercent = MutableLiveData(5)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These defaults are the service's, so unset keys leave the sheet at a 30% limit and a 0%
        // repeat step.
        lowBatAlertEnabled = masPrefs.getBoolean("KEY_PREF_NOTIF_LOW_BAT_ALERT", false)
        lowBatLimit.value = masPrefs.getInt("KEY_PREF_NOTIF_LOW_BAT_LIMIT", 30)
        lowBatRepeatEnabled = masPrefs.getBoolean("KEY_PREF_NOTIF_LOW_BAT_REPEAT", false)
        lowBatRepeatPercent.value = masPrefs.getInt("KEY_PREF_NOTIF_LOW_BAT_REPEAT_PERCENT", 0)

        // Each picker result arrives under its own request key, with the number in "PICKER_VALUE".
        // getInt returns 0 when that entry is absent. The picked value is stored for the service.
        setFragmentResultListener("REQUEST_KEY_LOW_LEVEL") { _, bundle ->
            lowBatLimit.value = bundle.getInt("PICKER_VALUE")
            // edit with no commit argument applies the change in memory at once and writes it to
            // disk in the background.
            masPrefs.edit { putInt("KEY_PREF_NOTIF_LOW_BAT_LIMIT", lowBatLimit.value!!) }
        }
        // Same flow for the repeat step, stored under KEY_PREF_NOTIF_LOW_BAT_REPEAT_PERCENT.
        setFragmentResultListener("REQUEST_KEY_LOW_REPEAT") { _, bundle ->
            lowBatRepeatPercent.value = bundle.getInt("PICKER_VALUE")
            masPrefs.edit { putInt("KEY_PREF_NOTIF_LOW_BAT_REPEAT_PERCENT", lowBatRepeatPercent.value!!) }
        }
    }

    /**
     * The fragment is passed whole, so the content reads the LiveData holders and flags directly.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                LowLevelSettingsContent(this@AlertsLowLevelSettingsFragment)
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
