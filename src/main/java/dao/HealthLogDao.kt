package dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface HealthLogDao {
    @Query("INSERT INTO HealthLogTable (timestamp, healthEventType, healthEventValue) VALUES (:timestamp, :healthEventType, :healthEventValue)")
    suspend fun insert(timestamp: Long, healthEventType: Int, healthEventValue: Int)
}
