package storage

/**
 * One charge session: start and end, the level gained, the charger (plugged type), the rate in %/h
 * and the extremes seen while charging. A value of 0 counts as not measured.
 */
data class ChargeSample(
    val startTimeMs: Long,
    val startLevel: Int,
    val endTimeMs: Long,
    val endLevel: Int,
    val levelDifference: Int,
    val chargerType: Int,
    val rate: Int,
    val minTemp: Int,
    val maxTemp: Int,
    val minVolt: Int,
    val maxVolt: Int,
    val minCurrent: Int,
    val maxCurrent: Int,
    val minPower: Int,
    val maxPower: Int
)
