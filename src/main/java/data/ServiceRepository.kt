package data

import com.dorrovel.batterymonitor.db.AppDatabase
import javax.inject.Inject
import model.ChargeSession
import model.CurrentData

/**
 * Writes what the service sends to ServiceDataReceiver into the database, one table per message
 * type. Every call suspends until its row is stored.
 */
class ServiceRepository @Inject constructor(private val database: AppDatabase) {

    /**
     * The log keeps logDuration days back from this reading.
     */
    suspend fun saveBatteryStatus(timestamp: Long, level: Int, temperature: Int, voltage: Int, logDuration: Int) {
        database.getBatteryLogDao().insert(timestamp, level, temperature, voltage)
        database.getBatteryLogDao().deleteOlderThan(timestamp - logDuration * 86_400_000L)
    }

    suspend fun saveSession(chargeSession: ChargeSession) {
        database.getChargingLogDao().insert(chargeSession)
    }

    suspend fun healthEvent(timestamp: Long, type: Int, value: Int) {
        database.getHealthLogDao().insert(timestamp, type, value)
    }

    suspend fun screenState(timestamp: Long, screenOn: Boolean, level: Int, charging: Boolean) {
        database.getScreenDao().insert(timestamp, screenOn, level, charging)
    }

    suspend fun saveCurrentList(currentList: List<CurrentData>) {
        database.getCurrentDao().insertAll(currentList)
    }

    suspend fun capacity(timestamp: Long, chargeAmount: Int, mAh: Int, capacity: Int) {
        database.getCapacityDao().insert(timestamp, chargeAmount, mAh, capacity)
    }
}
