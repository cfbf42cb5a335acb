/*
 * Robolectric tests of the activity that turns the gaps between stored charge sessions into
 * discharge entries. `migrate` opens the activity and polls until its progress bar reaches 100,
 * then the tests count stored sessions with a negative amount: a second run must add none, a
 * recreation during the run must not duplicate any, and back must not close the screen.
 */
package com.dorrovel.batterymonitor.features.timeline.ui.migration

import org.junit.Rule
import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import com.google.android.material.progressindicator.LinearProgressIndicator
import di.ApplicationComponent
import kotlinx.coroutines.runBlocking
import model.ChargeSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DischargingDataMigrationActivityTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()
    private val dao = (app.generatedComponent() as ApplicationComponent).appDatabaseProvider.get().getChargingLogDao()

    /**
     * The amount is `to - from`, positive in these fixtures, so any negative amount read later is
     * a discharge written by the migration.
     */
    private fun charge(start: Long, stop: Long, from: Int, to: Int) =
        ChargeSession(start, from, stop, to, to - from, 1, 20, null, null, null, null, null, null, null, null)

    // The migration runs on Dispatchers.IO: wait until the bar is full.
    private fun migrate(recreate: Boolean = false): DischargingDataMigrationActivity {
        val controller = Robolectric.buildActivity(DischargingDataMigrationActivity::class.java).setup()
        // Recreates at once, while the migration work started by the first instance may still be
        // running.
        if (recreate) controller.recreate()
        val activity = controller.get()
        val bar = activity.findViewById<LinearProgressIndicator>(R.id.progressIndicator)
        val until = System.currentTimeMillis() + 5000
        // Polls for at most five seconds with the main looper idled in between; the assertion
        // below fails if the bar never fills.
        while (bar.progress != 100 && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(100, bar.progress)
        return activity
    }

    @Test
    fun theGapBetweenTwoChargesBecomesADischargeOnce() {
        runBlocking {
            // The first charge ends at 80% at 3 600 000 ms and the next starts at 60% at 10 800
            // 000 ms, so the gap is 7 200 000 ms (two hours) with 20 points lost; the expected
            // speed of 10 fits 20 points over two hours.
            dao.insert(charge(0L, 3_600_000L, 20, 80))
            dao.insert(charge(10_800_000L, 14_400_000L, 60, 90))
        }
        migrate()
        // The second run over the same data must add nothing, hence exactly one discharge below.
        migrate()
        val discharges = runBlocking { dao.getAll() }.filter { it.chargeAmount < 0 }
        assertEquals(1, discharges.size)
        assertEquals("3600000 80 10800000 60 -20 10",
            discharges[0].run { "$startTimestamp $startLevel $stopTimestamp $stopLevel $chargeAmount $chargeSpeed" })
    }

    @Test
    fun aScreenRecreatedDuringTheMigrationStoresEachDischargeOnce() {
        // 200 sessions three hours apart leave 199 gaps between consecutive ones.
        runBlocking { for (i in 0L until 200L) dao.insert(charge(i * 10_800_000L, i * 10_800_000L + 3_600_000L, 20, 80)) }
        migrate(recreate = true)
        assertEquals(199, runBlocking { dao.getAll() }.count { it.chargeAmount < 0 })
    }

    @Test
    fun backDoesNotLeave() {
        val activity = migrate()
        activity.onBackPressed()
        // The back press is swallowed while the migration screen is shown.
        assertFalse(activity.isFinishing)
    }
}
