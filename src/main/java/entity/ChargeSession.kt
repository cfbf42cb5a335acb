package entity

/**
 * One row of the other version's ChargingLogTable: a charge from start to stop; id is 0 until the
 * row is stored.
 */
data class ChargeSession(
    @JvmField val id: Int,
    @JvmField val startTimestamp: Long,
    @JvmField val startLevel: Int,
    @JvmField val stopTimestamp: Long,
    @JvmField val stopLevel: Int,
    @JvmField val chargeAmount: Int,
    @JvmField val chargerType: Int,
    @JvmField val chargeSpeed: Int
) {
    constructor(startTimestamp: Long, startLevel: Int, stopTimestamp: Long, stopLevel: Int, chargeAmount: Int, chargerType: Int, chargeSpeed: Int) :
        this(0, startTimestamp, startLevel, stopTimestamp, stopLevel, chargeAmount, chargerType, chargeSpeed)

    @JvmField val startTime: Long = startTimestamp
    @JvmField val endTime: Long = stopTimestamp
    @JvmField val endLevel: Int = stopLevel
}
