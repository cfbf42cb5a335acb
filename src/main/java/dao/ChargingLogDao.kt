/*
 * Stores finished charge sessions in ChargingLogTable and removes them singly or in bulk.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import model.ChargeSession

@Dao
interface ChargingLogDao {
    @Insert
    suspend fun insert(chargeSession: ChargeSession)

    /**
     * The session with the newest stop time comes first.
     */
    @Query("SELECT * FROM ChargingLogTable ORDER BY stopTimestamp DESC ")
    suspend fun getAll(): List<ChargeSession>

    @Query("DELETE FROM ChargingLogTable WHERE _id = :id")
    suspend fun delete(id: Int)

    /**
     * Removes every session whose chargeAmount is exactly 0.
     */
    @Query("DELETE FROM ChargingLogTable WHERE chargeAmount = 0")
    suspend fun deleteZeroEntries()
}
