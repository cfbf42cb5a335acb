/*
 * Edits the low battery alert on its fragment. The two switches are written to the fragment and
 * masPrefs at once. The limit and repeat step are shown from the fragment's LiveData and changed
 * only through picker dialogs. While this content is composed, the rows follow those LiveData, so
 * any value set on them shows up in the matching row.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.level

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
 * The low battery alert: its switch, the limit, the repeat switch and the repeat step. The
 * switches are stored at once; the numbers open their pickers.
 */
@Composable
fun LowLevelSettingsContent(fragment: AlertsLowLevelSettingsFragment) {
    var alertEnabled by remember { mutableStateOf(fragment.lowBatAlertEnabled) }
    var repeatEnabled by remember { mutableStateOf(fragment.lowBatRepeatEnabled) }
    // If the LiveData hold no value yet, the limit shows 30 and the repeat step 0 until one
    // arrives.
    var limit by remember { mutableStateOf(fragment.lowBatLimit.value ?: 30) }
    var repeatPercent by remember { mutableStateOf(fragment.lowBatRepeatPercent.value ?: 0) }

    // observeForever has no lifecycle to end it, so onDispose removes both observers. Keying on
    // fragment moves the observers if a different fragment is passed in.
    DisposableEffect(fragment) {
        val limitObserver = Observer<Int> { limit = it }
        val repeatObserver = Observer<Int> { repeatPercent = it }
        fragment.lowBatLimit.observeForever(limitObserver)
        fragment.lowBatRepeatPercent.observeForever(repeatObserver)
        onDispose {
            fragment.lowBatLimit.removeObserver(limitObserver)
            fragment.lowBatRepeatPercent.removeObserver(repeatObserver)
        }
    }

    MaterialTheme {
        Surface {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(stringResource(R.string.alerts_low_level_title), style = MaterialTheme.typography.titleLarge)
                SettingRow(stringResource(R.string.alerts_low_level_enable)) {
                    // Writes the local state, the fragment field and KEY_PREF_NOTIF_LOW_BAT_ALERT
                    // in one step. The repeat switch below does the same with
                    // KEY_PREF_NOTIF_LOW_BAT_REPEAT.
                    Switch(checked = alertEnabled, onCheckedChange = {
                        alertEnabled = it
                        fragment.lowBatAlertEnabled = it
                        fragment.masPrefs.edit { putBoolean("KEY_PREF_NOTIF_LOW_BAT_ALERT", it) }
                    })
                }
                // Tapping the row opens the picker on the parent fragment manager, with the value
                // now shown under PICKER_VALUE. The row itself changes only when lowBatLimit does.
                SettingRow(stringResource(R.string.alerts_low_level_limit), Modifier.clickable {
                    DialogLowBatLimitPicker().apply { arguments = bundleOf("PICKER_VALUE" to limit) }
                        .show(fragment.parentFragmentManager, "lowBatLimitPicker")
                }) {
                    Text("$limit%")
                }
                SettingRow(stringResource(R.string.alerts_low_level_repeat)) {
                    Switch(checked = repeatEnabled, onCheckedChange = {
                        repeatEnabled = it
                        fragment.lowBatRepeatEnabled = it
                        fragment.masPrefs.edit { putBoolean("KEY_PREF_NOTIF_LOW_BAT_REPEAT", it) }
                    })
                }
                // Same as the limit row, for the repeat step and lowBatRepeatPercent.
                SettingRow(stringResource(R.string.alerts_low_level_repeat_step), Modifier.clickable {
                    DialogLowBatRepeatPicker().apply { arguments = bundleOf("PICKER_VALUE" to repeatPercent) }
                        .show(fragment.parentFragmentManager, "lowBatRepeatPicker")
                }) {
                    Text("$repeatPercent%")
                }
            }
        }
    }
}
