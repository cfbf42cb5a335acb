package z3

/**
 * The last charging cycle; -1 marks a value that was never stored.
 */
data class ChargingInfo(
    val startLevel: Int,
    val stopLevel: Int,
    val chargeAmount: Int,
    val lastChargingStarted: Long,
    val lastChargingStopped: Long
)
