package pickers

/**
 * Host of the logging duration picker: the days the log keeps (3, 7 or 10).
 */
interface LoggingDurationPickerListener {
    fun setLogDuration(logDuration: Int)
}
