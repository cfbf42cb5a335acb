/*
 * Records battery health events with a type and a value, and lists or deletes them.
 */
package dao

import androidx.room.Dao
import androidx.room.Query
import entity.BatteryEvent

@Dao
interface HealthLogDao {
    @Query("INSERT INTO HealthLogTable (timestamp, healthEventType, healthEventValue) VALUES (:timestamp, :healthEventType, :healthEventValue)")
    suspend fun insert(timestamp: Long, healthEventType: Int, healthEventValue: Int)

    /**
     * Newest first.
     */
    @Query("SELECT * FROM HealthLogTable ORDER BY timestamp DESC")
    suspend fun getAll(): List<BatteryEvent>

    /**
     * Removes rows whose _id matches; an id with no row changes nothing.
     */
    @Query("DELETE FROM HealthLogTable WHERE _id = :id")
    suspend fun delete(id: Int)
}
