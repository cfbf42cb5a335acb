/*
 * Loads the charging-alert settings from the injected preferences when the fragment is created,
 * then builds a Compose screen that gets the fragment itself. Both fields are set in onCreate,
 * which runs before onCreateView, so ChargingSettingsContent sees the stored values. Once the view
 * exists, the bottom sheet is opened fully.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.charging

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AlertsChargingSettingsFragment : Hilt_AlertsChargingSettingsFragment() {

    @Inject lateinit var masPrefs: SharedPreferences

    /**
     * Public and mutable so code handed this fragment can reach them; the initial values last only
     * until onCreate reads the preferences.
     */
    var chargeRepeatEnabled = true
    var chargeAlarmLimit = 80

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent key gives true for the repeat flag and 48 for the limit, not the initializer's
        // 80.
        chargeRepeatEnabled = masPrefs.getBoolean("MAS_PREF_CHARGE_NOTIFICATION_REPEAT", true)
        chargeAlarmLimit = masPrefs.getInt("KEY_PREF_CHARGE_ALARM_LIMIT", 48)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ChargingSettingsContent(this@AlertsChargingSettingsFragment)
            }
        }
    }

    /**
     * Forces the sheet open to full height; with no dialog, the nullable cast and safe calls do
     * nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (dialog as BottomSheetDialog?)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
