/*
 * Robolectric tests for OnStartUpReceiver: a boot or package replaced broadcast must schedule job
 * 1 for JobServiceStartForegroundService, and only the boot adds a row to ScreenTable. Rows are
 * read with raw SQL through the open helper. The boot test polls for its row, and the update test
 * waits a fixed time before checking that none appeared.
 */
package com.dorrovel.batterymonitor.features.service.receivers

import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import com.dorrovel.batterymonitor.features.service.JobServiceStartForegroundService
import di.ApplicationComponent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnStartUpReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()

    /**
     * Formats each row as "screenOn level charging" so the whole table compares with one list of
     * strings.
     */
    private fun screenRows(): List<String> =
        (app.generatedComponent() as ApplicationComponent).appDatabaseProvider.get().openHelper.readableDatabase
            .query("SELECT screenOn, level, charging FROM ScreenTable").use { cursor ->
                generateSequence { if (cursor.moveToNext()) "${cursor.getInt(0)} ${cursor.getInt(1)} ${cursor.getInt(2)}" else null }.toList()
            }

    private fun receive(action: String) {
        app.sendBroadcast(Intent(action))
        // The first pass runs OnStartUpReceiver, the second the broadcast it sends on.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The scheduler is cached for the process; each test starts a new one.
    @Before
    fun newProcess() {
        RestartBroadcastReceiver.jobScheduler = null
    }

    @Test
    fun bootSchedulesTheJobAndLogsTheScreenAsOn() {
        receive(Intent.ACTION_BOOT_COMPLETED)
        // The !! fails the test if no job with id 1 is pending.
        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(1)!!
        assertEquals(JobServiceStartForegroundService::class.java.name, job.service.className)

        val until = System.currentTimeMillis() + 5000
        // Polls for up to five seconds in 20 ms steps.
        while (screenRows().isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        // Exactly one row, with screenOn 1 and charging 0.
        assertEquals(listOf("1 299 0"), screenRows())
    }

    @Test
    fun updateSchedulesTheJobWithoutAScreenEvent() {
        receive(Intent.ACTION_MY_PACKAGE_REPLACED)
        assertEquals(JobServiceStartForegroundService::class.java.name,
            app.getSystemService(JobScheduler::class.java).getPendingJob(1)!!.service.className)
        // A fixed wait gives any unwanted write time to appear; the table must still be empty.
        Thread.sleep(200)
        assertEquals(emptyList<String>(), screenRows())
    }
}
