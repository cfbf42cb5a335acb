package entity

/**
 * One row of the other version's BatteryLogTable: level in %, temperature in tenths of °C,
 * voltage in mV; id is 0 until the row is stored.
 */
data class BatteryLogEntry(
    @JvmField val id: Int,
    @JvmField val timestamp: Long,
    @JvmField val level: Int,
    @JvmField val temperature: Int,
    @JvmField val voltage: Int,
    @JvmField val dateTime: String
)
