package Y3

/**
 * The stored long-term extremes with the time each was reached.
 */
data class BatteryStats(
    val minLevel: Int,
    val maxLevel: Int,
    val minLevelDate: Long,
    val maxLevelDate: Long,
    val minTemp: Int,
    val maxTemp: Int,
    val minTempDate: Long,
    val maxTempDate: Long,
    val minVolt: Int,
    val maxVolt: Int,
    val minVoltDate: Long,
    val maxVoltDate: Long,
    val minCurrentMilliAmpere: Int,
    val maxCurrentMilliAmpere: Int,
    val minCurrentTimestamp: Long,
    val maxCurrentTimestamp: Long,
    val minPowerMilliWatt: Int,
    val maxPowerMilliWatt: Int,
    val minPowerTimestamp: Long,
    val maxPowerTimestamp: Long
)
