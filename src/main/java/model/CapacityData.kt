package model

/**
 * One row of capacityTable: a charge of chargeAmount percent that took mAh, giving the estimated
 * capacity in mAh.
 */
data class CapacityData(
    val timestamp: Long,
    val chargeAmount: Int,
    val mAh: Int,
    val capacity: Int
)
