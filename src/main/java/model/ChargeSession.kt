package model

/**
 * One row of ChargingLogTable: a charge from start to stop. The min/max readings are null where
 * none was measured; id is 0 until the row is stored.
 */
data class ChargeSession(
    val startTimestamp: Long,
    val startLevel: Int,
    val stopTimestamp: Long,
    val stopLevel: Int,
    val chargeAmount: Int,
    val chargerType: Int,
    val chargeSpeed: Int,
    val tempMin: Int?,
    val tempMax: Int?,
    val voltMin: Int?,
    val voltMax: Int?,
    val ampereMin: Int?,
    val ampereMax: Int?,
    val wattMin: Int?,
    val wattMax: Int?,
    val id: Int = 0
)
