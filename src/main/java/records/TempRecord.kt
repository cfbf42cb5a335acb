package records

/**
 * A temperature in tenths of °C and the time it was read.
 */
data class TempRecord(val value: Int, val time: Long)
