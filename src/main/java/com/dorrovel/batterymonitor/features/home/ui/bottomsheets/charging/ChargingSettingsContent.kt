/*
 * Edits the charge alarm on the fragment and in masPrefs. The switch and the slider work on one
 * limit value, where anything below 50 counts as off. Each change writes the local state, the
 * fragment field and the stored key together. The exception is a slider drag, which is stored only
 * when the drag ends.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.charging

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.SettingRow

/**
 * The charge alarm: a limit below 50 means off, so switching it on sets 80 and switching it off
 * stores 48; while on, the slider picks the limit from 50 to 100. The repeat switch is stored at
 * once.
 */
@Composable
fun ChargingSettingsContent(fragment: AlertsChargingSettingsFragment) {
    // Both states are seeded from the fragment once; later changes to the fragment fields are not
    // read back.
    var limit by remember { mutableStateOf(fragment.chargeAlarmLimit) }
    var repeatEnabled by remember { mutableStateOf(fragment.chargeRepeatEnabled) }

    // Keeps the screen, the fragment and KEY_PREF_CHARGE_ALARM_LIMIT in step; every stored limit
    // goes through here.
    fun storeLimit(value: Int) {
        limit = value
        fragment.chargeAlarmLimit = value
        fragment.masPrefs.edit { putInt("KEY_PREF_CHARGE_ALARM_LIMIT", value) }
    }

    MaterialTheme {
        Surface {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(stringResource(R.string.alerts_charging_title), style = MaterialTheme.typography.titleLarge)
                SettingRow(stringResource(R.string.alerts_charging_enable)) {
                    // Switching on stores 80. Switching off stores 48, which is below 50 and so
                    // also hides the limit row and slider.
                    Switch(checked = limit >= 50, onCheckedChange = { storeLimit(if (it) 80 else 48) })
                }
                if (limit >= 50) {
                    SettingRow(stringResource(R.string.alerts_charging_limit)) {
                        Text("$limit%")
                    }
                    // 49 steps between 50 and 100 give 51 stops, one per percent, so toInt loses
                    // nothing. Dragging moves only the local value, and storeLimit writes it once
                    // the drag ends.
                    Slider(
                        value = limit.toFloat(),
                        onValueChange = { limit = it.toInt() },
                        onValueChangeFinished = { storeLimit(limit) },
                        valueRange = 50f..100f,
                        steps = 49
                    )
                }
                SettingRow(stringResource(R.string.alerts_charging_repeat)) {
                    Switch(checked = repeatEnabled, onCheckedChange = {
                        repeatEnabled = it
                        fragment.chargeRepeatEnabled = it
                        fragment.masPrefs.edit { putBoolean("MAS_PREF_CHARGE_NOTIFICATION_REPEAT", it) }
                    })
                }
            }
        }
    }
}
