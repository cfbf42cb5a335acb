package entity

/**
 * One row of HealthLogTable: a battery health other than good (the BatteryManager health, value 0)
 * or a temperature beyond a limit (type 20 low, 21 high, value in tenths of a degree Celsius).
 */
data class BatteryEvent(
    @JvmField val id: Int,
    @JvmField val timestamp: Long,
    @JvmField val healthEventType: Int,
    @JvmField val healthEventValue: Int
) {
    constructor(timestamp: Long, healthEventType: Int, healthEventValue: Int) : this(0, timestamp, healthEventType, healthEventValue)

    @JvmField val temperature: Int = healthEventValue
    @JvmField val time: Long = timestamp
}
