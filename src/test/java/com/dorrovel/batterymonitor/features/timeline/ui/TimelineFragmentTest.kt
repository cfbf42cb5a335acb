/*
 * Robolectric tests of the history timeline inside MainActivity. `openHistory` puts two charge
 * sessions and two health events into the app's database, stores the privacy values before the
 * activity starts, switches to the history tab and keeps the shown TimelineFragment. `titles`
 * waits for the off-main-thread load and reads every row's title through the adapter; `menu`
 * clicks an options item and returns the dialog it opens. The tests then filter, delete zero-gain
 * sessions, recreate the screen while a dialog is open, or delete through the context menu, and
 * check the rows and the stored data.
 */
package com.dorrovel.batterymonitor.features.timeline.ui

import org.junit.Rule
import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import timeline.HealthAdapter
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import com.dorrovel.batterymonitor.features.app.MainActivity
import di.ApplicationComponent
import kotlinx.coroutines.runBlocking
import model.ChargeSession
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TimelineFragmentTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()
    /**
     * Fetched through the application's own DI component, so the test writes into the database the
     * screen reads from.
     */
    private val database = (app.generatedComponent() as ApplicationComponent).appDatabaseProvider.get()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var timeline: TimelineFragment

    /**
     * Arguments go in the order start, start level, stop, stop level, with the gained amount as
     * `to - from`: 40 to 80 gives 40, while 50 to 50 gives 0, the session the delete-zero test
     * removes.
     */
    private fun session(start: Long, stop: Long, from: Int, to: Int) =
        ChargeSession(start, from, stop, to, to - from, 1, 20, 250, 300, null, null, null, null, null, null)

    private fun openHistory() {
        runBlocking {
            // Timestamps interleave the kinds: sessions at 1 000 000 and 5 000 000, events at 3
            // 000 000 and 7 000 000, so newest first gives event, session, event, session as
            // asserted below.
            database.getChargingLogDao().insert(session(1_000_000L, 2_000_000L, 40, 80))
            database.getChargingLogDao().insert(session(5_000_000L, 6_000_000L, 50, 50))
            // 452 is shown as "High temperature: 45.2°C" in the expected titles.
            database.getHealthLogDao().insert(3_000_000L, 21, 452)
            database.getHealthLogDao().insert(7_000_000L, 3, 0)
        }
        // commit() writes synchronously, so the values are on disk before MainActivity reads them.
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).putInt("launch_counter_v4", 4).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().navView.selectedItemId = R.id.nav_history
        // Runs the navigation transaction the tab change queued, so the timeline fragment exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // The primary navigation fragment is the current destination of the nav host, here the
        // history screen.
        timeline = navHost.childFragmentManager.primaryNavigationFragment as TimelineFragment
    }

    // The entries load on Dispatchers.IO: wait until the list shows the expected number of rows.
    private fun titles(count: Int): List<String> {
        // Polls for at most five seconds, idling the main looper between sleeps so posted results
        // reach the adapter; after a timeout it goes on and the caller's assertion fails on the
        // rows found.
        val until = System.currentTimeMillis() + 5000
        while (timeline.recyclerViewHealth.adapter!!.itemCount != count && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val adapter = timeline.recyclerViewHealth.adapter as HealthAdapter
        return (0 until adapter.itemCount).map {
            // Builds and binds a fresh holder for every position instead of reading laid-out
            // children, so rows outside the visible area are read too; view type 0 is asked for
            // each row.
            val holder = adapter.createViewHolder(timeline.recyclerViewHealth, 0)
            adapter.bindViewHolder(holder, it)
            holder.tvTitle.text.toString()
        }
    }

    private fun menu(id: Int): AlertDialog {
        // Clicks through the activity's options menu; the idle lets the resulting dialog be shown.
        shadowOf(controller.get()).clickMenuItem(id)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun historyTabListsSessionsAndEventsNewestFirst() {
        openHistory()
        assertEquals(listOf("Battery health: overheat", "Charged 50% → 50%", "High temperature: 45.2\u00b0C", "Charged 40% → 80%"), titles(4))
    }

    @Test
    fun filterHidesTheUncheckedKind() {
        openHistory()
        // Waits for the first load so the filter dialog acts on a populated list.
        titles(4)
        val dialog = menu(R.id.timeline_set_filter)
        // The box starts checked, so this click clears it and hides the charge sessions.
        dialog.findViewById<CheckBox>(R.id.charging)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Battery health: overheat", "High temperature: 45.2\u00b0C"), titles(2))
        // The stored flag is read after pause; the default of true in the read means false can
        // only come from a stored value.
        controller.pause()
        assertEquals(false, app.getSharedPreferences("com.dorrovel.bamowiplus.app.settings", Context.MODE_PRIVATE)
            .getBoolean("ASP_PREF_timelineFilterCharging", true))
    }

    @Test
    fun deletingZeroEntriesRemovesTheSessionsThatGainedNothing() {
        openHistory()
        titles(4)
        menu(R.id.timeline_delete_zero_entries).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Battery health: overheat", "High temperature: 45.2\u00b0C", "Charged 40% → 80%"), titles(3))
        // Only the 40 to 80 session is left in the database, not just hidden from the list.
        assertEquals(1, runBlocking { database.getChargingLogDao().getAll() }.size)
    }

    private fun recreate() {
        // The old activity and fragment are destroyed here, so the fragment reference has to be
        // looked up again.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        timeline = navHost.childFragmentManager.primaryNavigationFragment as TimelineFragment
    }

    @Test
    fun deleteAndFilterDialogsStillWorkAfterTheScreenIsRecreated() {
        openHistory()
        titles(4)
        menu(R.id.timeline_delete_zero_entries)
        recreate()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Battery health: overheat", "High temperature: 45.2\u00b0C", "Charged 40% → 80%"), titles(3))
        menu(R.id.timeline_set_filter)
        recreate()
        val filter = ShadowDialog.getLatestDialog() as AlertDialog
        filter.findViewById<CheckBox>(R.id.charging)!!.performClick()
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Battery health: overheat", "High temperature: 45.2\u00b0C"), titles(2))
    }

    @Test
    fun contextMenuDeletesTheLongPressedEntry() {
        openHistory()
        titles(4)
        // the first row, a health event
        timeline.recyclerViewHealth.getChildAt(0).performLongClick()
        timeline.onContextItemSelected(RoboMenuItem(R.id.timeline_delete_entry))
        assertEquals(listOf("Charged 50% → 50%", "High temperature: 45.2\u00b0C", "Charged 40% → 80%"), titles(3))
    }
}
