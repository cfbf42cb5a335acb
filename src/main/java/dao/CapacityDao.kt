package dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface CapacityDao {
    @Query("INSERT INTO capacityTable (timestamp, chargeAmount, mAh, capacity) VALUES (:timestamp, :chargeAmount, :mAh, :capacity)")
    suspend fun insert(timestamp: Long, chargeAmount: Int, mAh: Int, capacity: Int)
}
