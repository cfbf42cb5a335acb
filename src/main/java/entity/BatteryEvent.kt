package entity

/**
 * One row of HealthLogTable: a battery health other than good (the BatteryManager health, value 0)
 * or a temperature beyond a limit (type 20 low, 21 high, value in tenths of a degree Celsius).
 */
data class BatteryEvent(
    val id: Int,
    val timestamp: Long,
    val healthEventType: Int,
    val healthEventValue: Int
)
