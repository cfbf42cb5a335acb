/*
 * Writes, reads and prunes battery samples in BatteryLogTable by timestamp.
 */
package dao

import androidx.room.Dao
import androidx.room.Query
import storage.BatteryLogEntry

@Dao
interface BatteryLogDao {
    @Query("INSERT INTO BatteryLogTable (timestamp, level, temperature, voltage) VALUES (:timestamp, :level, :temperature, :voltage)")
    suspend fun insert(timestamp: Long, level: Int, temperature: Int, voltage: Int)

    /**
     * The bound is inclusive, and rows come oldest first.
     */
    @Query("SELECT timestamp, level, temperature, voltage FROM BatteryLogTable WHERE timestamp >= :since ORDER BY timestamp")
    suspend fun getSince(since: Long): List<BatteryLogEntry>

    /**
     * The comparison is strict: with cutoff 1000, a row at 1000 stays and one at 999 goes.
     */
    @Query("DELETE FROM BatteryLogTable WHERE timestamp < :cutoff")
    suspend fun deleteOlderThan(cutoff: Long)
}
