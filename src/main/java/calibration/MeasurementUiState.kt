package calibration

/**
 * What the battery check has found so far; null means not measured (yet).
 */
data class MeasurementData(
    val chargerConnected: Boolean = false,
    val progress: Int = 0,
    val amps: String = "",
    val unitMilliAmp: Boolean? = null,
    val polarityPositive: Boolean? = null,
    val capacity: Int? = null,
    val updateFrequency: Int? = null,
    val checkSuccessful: Boolean? = null
)

/**
 * The state of the battery check screen while it measures.
 */
data class MeasurementUiState(val data: MeasurementData)
