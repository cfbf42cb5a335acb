/*
 * Logs screen on and off changes and returns the times the screen came on.
 */
package dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ScreenDao {
    @Query("INSERT INTO ScreenTable (timestamp, screenOn, level, charging) VALUES (:timestamp, :screenOn, :level, :charging)")
    suspend fun insert(timestamp: Long, screenOn: Boolean, level: Int, charging: Boolean)

    /**
     * Room stores a Boolean as 1 or 0, so this keeps the screen-on rows from since onward, oldest
     * first.
     */
    @Query("SELECT timestamp FROM ScreenTable WHERE screenOn = 1 AND timestamp >= :since ORDER BY timestamp")
    suspend fun getScreenOnSince(since: Long): List<Long>
}
