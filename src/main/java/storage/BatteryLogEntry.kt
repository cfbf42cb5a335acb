package storage

/**
 * One battery reading for the log: level in %, temperature in tenths of °C, voltage in mV.
 */
data class BatteryLogEntry(val timestamp: Long, val level: Int, val temperature: Int, val voltage: Int)
