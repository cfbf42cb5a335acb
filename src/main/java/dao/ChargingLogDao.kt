package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import model.ChargeSession

@Dao
interface ChargingLogDao {
    @Insert
    suspend fun insert(chargeSession: ChargeSession)

    @Query("SELECT * FROM ChargingLogTable ORDER BY stopTimestamp DESC ")
    suspend fun getAll(): List<ChargeSession>
}
