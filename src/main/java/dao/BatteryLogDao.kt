package dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface BatteryLogDao {
    @Query("INSERT INTO BatteryLogTable (timestamp, level, temperature, voltage) VALUES (:timestamp, :level, :temperature, :voltage)")
    suspend fun insert(timestamp: Long, level: Int, temperature: Int, voltage: Int)
}
