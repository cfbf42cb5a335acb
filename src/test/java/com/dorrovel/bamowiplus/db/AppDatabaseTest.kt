/*
 * Builds an in-memory Room AppDatabase and checks its schema version and table names through
 * sqlite_master. It then exercises the charging and health DAOs against rows inserted in the same
 * test. Main-thread queries are allowed so the DAO calls run directly in the test, and each test
 * instance gets its own empty database.
 */
package com.dorrovel.bamowiplus.db

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import entity.BatteryEvent
import entity.ChargeSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @Test
    fun opensAtVersion1WithItsThreeTablesAndTheDaosAnswerWhatWasStored() {
        val sqlite = database.openHelper.writableDatabase
        assertEquals(1, sqlite.version)
        // Android's and Room's bookkeeping tables are excluded so only the entity tables remain,
        // sorted by name for a stable comparison.
        val tables = sqlite.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence', 'room_master_table', 'room_table_modification_log') ORDER BY name").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }
        assertEquals(listOf("BatteryLogTable", "ChargingLogTable", "HealthLogTable"), tables)

        val charging = database.chargingDao()
        // Id 0 lets Room assign the ids, here 1 and 2, as the first and last checks below show.
        charging.insert(ChargeSession(0, 1_000L, 20, 5_000L, 80, 60, 1, 40))
        charging.insert(ChargeSession(0, 9_000L, 50, 12_000L, 70, 20, 2, 0))
        // The later session comes first: 12,000 before 5,000.
        assertEquals(listOf(12_000L, 5_000L), charging.all.map { it.stopTimestamp })
        assertEquals(ChargeSession(1, 1_000L, 20, 5_000L, 80, 60, 1, 40), charging.first)
        assertEquals(2, charging.last.id)
        // 80 is 60 + 20, the sixth field of each session.
        assertEquals(80, charging.totalChargeAmount)
        // (20 + 50) / 2 = 35.
        assertEquals(35, charging.averageStartLevel)
        assertEquals(2, charging.startLevelCount)
        // Only speeds above 1 count in the average.
        assertEquals(40f, charging.averageChargeSpeed)
        charging.deleteAll()
        assertEquals(null, charging.last)

        val health = database.healthDao()
        health.insert(BatteryEvent(0, 100L, 3, 0))
        health.insert(BatteryEvent(0, 200L, 21, 455))
        health.insert(BatteryEvent(0, 300L, 21, 470))
        // Ids follow insert order, so the latest type-21 event is row 3, the one with timestamp
        // 300.
        assertEquals(BatteryEvent(3, 300L, 21, 470), health.getLatestByType(21))
        assertEquals(listOf(300L, 200L), health.getAllByType(21).map { it.timestamp })
        // deleteOld drops the health errors (types below 20) and keeps the temperature events.
        health.deleteOld()
        assertEquals(emptyList<BatteryEvent>(), health.getAllByType(3))
        assertEquals(2, health.getAllByType(21).size)
    }
}
