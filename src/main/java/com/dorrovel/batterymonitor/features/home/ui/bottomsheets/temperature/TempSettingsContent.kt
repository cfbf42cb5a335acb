/*
 * Edits the temperature alert on its fragment. The two switches write the fragment field and
 * masPrefs at once. The low and high limits are read from the fragment's LiveData and changed only
 * through picker dialogs. Limits are shown and handed to the pickers as plain numbers in the unit
 * selected by tempUnit; no conversion happens here.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.temperature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.SettingRow

/**
 * The temperature alert: its switch, the low and high limits in the chosen unit (each opens its
 * picker) and whether the temperature is shown with the warning.
 */
@Composable
fun TempSettingsContent(fragment: AlertsTemperatureSettingsFragment) {
    var alertEnabled by remember { mutableStateOf(fragment.tempAlertEnabled) }
    var showTemp by remember { mutableStateOf(fragment.showTempOnWarning) }
    // If the LiveData hold no value yet, both limits show 0 until one arrives.
    var lowLimit by remember { mutableStateOf(fragment.lowTempLimit.value ?: 0) }
    var highLimit by remember { mutableStateOf(fragment.highTempLimit.value ?: 0) }
    // tempUnit 1 selects °F, and any other value shows °C. The unit is read on each composition,
    // not remembered.
    val unit = if (fragment.tempUnit == 1) "\u00b0F" else "\u00b0C"

    // observeForever has no lifecycle to end it, so onDispose removes both observers. Otherwise
    // they would keep writing to state that has left the composition.
    DisposableEffect(fragment) {
        val lowObserver = Observer<Int> { lowLimit = it }
        val highObserver = Observer<Int> { highLimit = it }
        fragment.lowTempLimit.observeForever(lowObserver)
        fragment.highTempLimit.observeForever(highObserver)
        onDispose {
            fragment.lowTempLimit.removeObserver(lowObserver)
            fragment.highTempLimit.removeObserver(highObserver)
        }
    }

    MaterialTheme {
        Surface {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(stringResource(R.string.alerts_temp_title), style = MaterialTheme.typography.titleLarge)
                SettingRow(stringResource(R.string.alerts_temp_enable)) {
                    // Writes KEY_PREF_NOTIF_TEMP_ALERT together with the local and fragment
                    // values. The show-on-warning switch below does the same with
                    // KEY_PREF_SHOW_TEMP_ON_WARNING.
                    Switch(checked = alertEnabled, onCheckedChange = {
                        alertEnabled = it
                        fragment.tempAlertEnabled = it
                        fragment.masPrefs.edit { putBoolean("KEY_PREF_NOTIF_TEMP_ALERT", it) }
                    })
                }
                SettingRow(stringResource(R.string.alerts_temp_low), Modifier.clickable {
                    // The picker receives the unit as TEMP_UNIT and the shown limit as
                    // PICKER_VALUE. This row changes only once lowTempLimit does.
                    DialogLowTemperatureLimitPicker().apply {
                        arguments = bundleOf("TEMP_UNIT" to fragment.tempUnit, "PICKER_VALUE" to lowLimit)
                    }.show(fragment.parentFragmentManager, "lowTempPicker")
                }) {
                    Text("$lowLimit$unit")
                }
                SettingRow(stringResource(R.string.alerts_temp_high), Modifier.clickable {
                    // Same as the low row, for highTempLimit.
                    DialogHighTemperatureLimitPicker().apply {
                        arguments = bundleOf("TEMP_UNIT" to fragment.tempUnit, "PICKER_VALUE" to highLimit)
                    }.show(fragment.parentFragmentManager, "highTempPicker")
                }) {
                    Text("$highLimit$unit")
                }
                SettingRow(stringResource(R.string.alerts_temp_show_on_warning)) {
                    Switch(checked = showTemp, onCheckedChange = {
                        showTemp = it
                        fragment.showTempOnWarning = it
                        fragment.masPrefs.edit { putBoolean("KEY_PREF_SHOW_TEMP_ON_WARNING", it) }
                    })
                }
            }
        }
    }
}
