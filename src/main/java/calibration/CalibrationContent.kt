/*
 * Draws the battery check screen from the state held by the activity's CalibrationViewModel,
 * redrawing whenever that state changes. A title and a progress bar are always shown; each later
 * line appears only once its value has been measured, since the nullable fields of MeasurementData
 * stay null until a setter fills them. The composable only reads state and sends nothing back to
 * the view model.
 */
package calibration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.batteryidentification.ui.SetupCurrentActivity

/**
 * The battery check screen: asks to unplug the charger, shows the progress and the readings,
 * then what was found (unit, sign, update interval, capacity) and whether the check succeeded.
 */
@Composable
fun CalibrationContent(activity: SetupCurrentActivity) {
    // collectAsState subscribes to the StateFlow; since every setter replaces the whole
    // MeasurementUiState, any change recomposes the screen.
    val state by activity.calibrationViewModel.uiState.collectAsState()
    val data = state.data

    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(stringResource(R.string.home_battery_check), style = MaterialTheme.typography.titleLarge)
                if (data.chargerConnected) {
                    Text(stringResource(R.string.calibration_remove_charger))
                }
                LinearProgressIndicator(
                    progress = { data.progress / 100f },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)
                )
                // amps starts as an empty string, so the readings line stays hidden until some
                // text has been stored.
                if (data.amps.isNotEmpty()) {
                    Text(stringResource(R.string.calibration_readings, data.amps))
                }
                data.unitMilliAmp?.let {
                    Text(stringResource(R.string.calibration_unit, if (it) "mA" else "\u00b5A"))
                }
                data.polarityPositive?.let {
                    // true selects the discharge_negative text and false the discharge_positive
                    // one; null shows nothing.
                    Text(stringResource(if (it) R.string.calibration_discharge_negative else R.string.calibration_discharge_positive))
                }
                data.updateFrequency?.let {
                    Text(stringResource(R.string.calibration_update_interval, it))
                }
                data.capacity?.let {
                    Text(stringResource(R.string.calibration_capacity, it))
                }
                // Stays null until setCurrentSupported runs, so no verdict shows while the check
                // is still running.
                data.checkSuccessful?.let {
                    Text(
                        stringResource(if (it) R.string.calibration_successful else R.string.calibration_failed),
                        modifier = Modifier.padding(top = 16.dp)
                    )
                }
            }
        }
    }
}
