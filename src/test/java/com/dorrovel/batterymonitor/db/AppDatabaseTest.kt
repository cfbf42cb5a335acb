/*
 * Gets the app database from the application's dependency component and checks that the component
 * returns one shared instance. It then checks that the schema opens at version 11 and contains
 * exactly the expected ten user tables.
 */
package com.dorrovel.batterymonitor.db

import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import di.ApplicationComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val component = ApplicationProvider.getApplicationContext<BamowiApplication>().generatedComponent() as ApplicationComponent

    @Test
    fun opensFreshAtVersion11WithTheTenTables() {
        val database = component.appDatabaseProvider.get()
        // Two get() calls return the same object, so the provider is scoped to the component.
        assertSame(database, component.appDatabaseProvider.get())
        // Opening creates the schema and then validates it against the ten tables.
        val sqlite = database.openHelper.writableDatabase
        assertEquals(11, sqlite.version)
        // The excluded names are bookkeeping tables of Android, Room and SQLite's autoincrement,
        // which leaves only the app's own tables.
        val tables = sqlite.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence', 'room_master_table', 'room_table_modification_log') ORDER BY name").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }
        // ORDER BY name uses SQLite's default binary collation, so names starting with a capital
        // letter sort before lowercase ones, and "ScreenTable" comes before "billingTable".
        assertEquals(listOf("BatteryLogTable", "ChargingLogTable", "DebugTable", "HealthLogTable", "ScreenTable",
            "billingTable", "capacityTable", "currentTable", "purchaseTable", "statusTable"), tables)
    }
}
