package calibration

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the results of the battery check as SetupCurrentActivity reports them. The check counts
 * as successful when a current could be read.
 */
class CalibrationViewModel : ViewModel() {

    val mutableUiState = MutableStateFlow(MeasurementUiState(MeasurementData()))
    val uiState: StateFlow<MeasurementUiState> = mutableUiState

    private fun update(change: (MeasurementData) -> MeasurementData) {
        mutableUiState.value = MeasurementUiState(change(mutableUiState.value.data))
    }

    fun setChargerConnected(connected: Boolean) = update { it.copy(chargerConnected = connected) }

    // an invalid capacity is kept as unknown
    fun setCapacity(capacity: Int, valid: Boolean) = update { it.copy(capacity = if (valid) capacity else null) }

    fun setProgress(progress: Int) = update { it.copy(progress = progress) }

    fun setUpdateFrequency(updateFrequency: Int?) = update { it.copy(updateFrequency = updateFrequency) }

    fun setCurrentSupported(supported: Boolean) = update { it.copy(checkSuccessful = supported) }

    fun setPolarityPositive(positive: Boolean?) = update { it.copy(polarityPositive = positive) }
}
