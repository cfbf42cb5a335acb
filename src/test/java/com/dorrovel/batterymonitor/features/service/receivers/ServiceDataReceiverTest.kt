/*
 * Robolectric tests that send ServiceDataReceiver its broadcasts directly, one intent per record
 * with an int type and the values as extras, and read back what reaches the database. Type 1 is a
 * charge session stored in the charging log; type 5 is a JSON list of current samples stored as
 * one row per sample in currentTable. Both tests poll, since storing happens after onReceive
 * returns.
 */
package com.dorrovel.batterymonitor.features.service.receivers

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.db.AppDatabase
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import di.ApplicationComponent
import kotlinx.coroutines.runBlocking
import model.ChargeSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceDataReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()
    private val database: AppDatabase = (app.generatedComponent() as ApplicationComponent).appDatabaseProvider.get()

    private fun send(type: Int, extras: Intent.() -> Unit) {
        // The explicit component delivers the intent to ServiceDataReceiver, whichever other
        // receivers listen for the action.
        val intent = Intent("com.dorrovel.batterymonitor.service.data")
            .setComponent(ComponentName(app, ServiceDataReceiver::class.java))
            .putExtra("type", type)
        // apply runs the caller's block on the intent, so each test adds only its own extras.
        app.sendBroadcast(intent.apply(extras))
        // Idling runs onReceive; the rows arrive later.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The receiver stores on Dispatchers.IO after onReceive returns: poll until the rows arrive.
    private fun <T> awaitRows(read: () -> List<T>): List<T> {
        // Polls every 20 ms until any row is read or five seconds pass; an empty result then fails
        // the caller's assertion.
        val until = System.currentTimeMillis() + 5000
        var rows = read()
        while (rows.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            rows = read()
        }
        return rows
    }

    @Test
    fun chargeSessionBroadcastLeavesARowInChargingLogTable() {
        send(1) {
            // A start at 1 000 ms and a stop at 3 601 000 ms are one hour apart, matching 40
            // points at a speed of 40.
            putExtra("startTimestamp", 1_000L); putExtra("startLevel", 40)
            putExtra("stopTimestamp", 3_601_000L); putExtra("stopLevel", 80)
            putExtra("chargeAmount", 40); putExtra("chargerType", 2); putExtra("chargeSpeed", 40)
            putExtra("tempMin", 250); putExtra("tempMax", 0)
            putExtra("voltMin", 3900); putExtra("voltMax", 4300)
            putExtra("ampereMin", 500); putExtra("ampereMax", 1500)
            putExtra("wattMin", 2000); putExtra("wattMax", 6000)
        }
        val rows = awaitRows { runBlocking { database.getChargingLogDao().getAll() } }
        // A max temperature of 0 means none was measured and is stored as null.
        assertEquals(listOf(ChargeSession(1_000L, 40, 3_601_000L, 80, 40, 2, 40, 250, null, 3900, 4300, 500, 1500, 2000, 6000, 1)), rows)
    }

    @Test
    fun currentListArrivesAsJsonAndBecomesOneRowPerSample() {
        // Two samples; the JSON keys are timestamp and current, the form WidgetServiceTest finds
        // in the service's own broadcast.
        send(5) { putExtra("current", """[{"timestamp":10,"current":-350},{"timestamp":20,"current":1200}]""") }
        val rows = awaitRows {
            // Ordered by timestamp so the row order is fixed for the comparison.
            database.openHelper.readableDatabase.query("SELECT timestamp, current FROM currentTable ORDER BY timestamp").use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getLong(0) to cursor.getInt(1) else null }.toList()
            }
        }
        // Negative and positive currents are both kept as sent.
        assertEquals(listOf(10L to -350, 20L to 1200), rows)
    }
}
