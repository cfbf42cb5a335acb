/*
 * Saves batches of current samples and returns them all.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import model.CurrentData

@Dao
interface CurrentDao {
    @Insert
    suspend fun insertAll(currentList: List<CurrentData>)

    /**
     * Oldest first by timestamp.
     */
    @Query("SELECT * FROM currentTable ORDER BY timestamp")
    suspend fun getAll(): List<CurrentData>
}
