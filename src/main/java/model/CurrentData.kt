package model

/**
 * One current sample (mA) at its timestamp; the service sends a list of them as JSON and each
 * becomes a row of currentTable.
 */
data class CurrentData(
    val timestamp: Long,
    val current: Int
)
