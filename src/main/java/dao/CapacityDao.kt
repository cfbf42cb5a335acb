/*
 * Stores capacity measurements and lists them back from capacityTable.
 */
package dao

import androidx.room.Dao
import androidx.room.Query
import model.CapacityData

@Dao
interface CapacityDao {
    @Query("INSERT INTO capacityTable (timestamp, chargeAmount, mAh, capacity) VALUES (:timestamp, :chargeAmount, :mAh, :capacity)")
    suspend fun insert(timestamp: Long, chargeAmount: Int, mAh: Int, capacity: Int)

    /**
     * Newest first, so the latest measurement is the first element.
     */
    @Query("SELECT * FROM capacityTable ORDER BY timestamp DESC")
    suspend fun getAll(): List<CapacityData>
}
