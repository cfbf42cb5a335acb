/*
 * Robolectric tests for the statistics and timeline screens. Each test seeds the charging prefs
 * and the database, hosts a fragment, and polls until its background loads appear. It then checks
 * the shown figures, the help and reset dialogs, and what each reset leaves in the database.
 */
package app.statistics

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.bamowiplus.db.AppDatabase
import com.dorrovel.batterymonitor.FreshViewModelsRule
import com.dorrovel.batterymonitor.R
import entity.BatteryEvent
import entity.ChargeSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import repository.BatteryDao
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/** Nothing in the other version's navigation opens these screens: each is hosted in an activity. */
@RunWith(RobolectricTestRunner::class)
class StatisticsFragmentTest {
    /**
     * Each test gets new view models, so no cached figures carry over.
     */
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun newProcess() {
        // Clearing both singletons makes each test open a new database, as a new process would.
        AppDatabase.INSTANCE = null
        BatteryDao.INSTANCE = null
    }

    /**
     * The work runs on the database executor and waits at most 5 seconds for its result.
     */
    private fun <T> onDatabase(work: (AppDatabase) -> T): T =
        AppDatabase.ioExecutor.submit(Callable { work(BatteryDao.getInstance(app).database) }).get(5, TimeUnit.SECONDS)

    private fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow builds the view synchronously, so requireView works as soon as this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    // The loads run on the database executor and post to the main thread.
    private fun waitUntil(condition: () -> Boolean) {
        // This polls up to 100 times, 20 ms apart. It runs the posted main-thread work each time,
        // and the final assert fails if the condition never held.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun confirmReset(fragment: StatisticsFragment, button: Int) {
        fragment.requireView().findViewById<View>(button).performClick()
        ShadowLooper.idleMainLooper()
        // The reset confirmation is the dialog fragment tagged "reset".
        val dialog = (fragment.parentFragmentManager.findFragmentByTag("reset") as DialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun statisticsShowStoredFiguresTheirHelpAndEachResetClearsItsValues() {
        app.getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE).edit()
            .putInt("batChargingCycles", 3).putInt("batTotalChargingPercents", 250).commit()
        onDatabase {
            // The expected averages follow from these rows: start (20+50)/2 = 35, stop (80+70)/2 =
            // 75, amount (60+20)/2 = 40.
            it.chargingDao().insert(ChargeSession(0, 1_000L, 20, 5_000L, 80, 60, 1, 40))
            it.chargingDao().insert(ChargeSession(0, 9_000L, 50, 12_000L, 70, 20, 2, 0))
            // The two type-3 events are the overheat count of 2. The values 25 and 455 are
            // expected as 2°C and 45°C, with tenths dropped.
            it.healthDao().insert(BatteryEvent(100L, 3, 0))
            it.healthDao().insert(BatteryEvent(200L, 3, 0))
            it.healthDao().insert(BatteryEvent(300L, 20, 25))
            it.healthDao().insert(BatteryEvent(400L, 21, 455))
        }
        val fragment = show(StatisticsFragment())
        val view = fragment.requireView()
        // All three loads must have posted before any value is checked.
        waitUntil { view.text(R.id.tvChargingAverageSinceCycles).startsWith("2 ") && view.text(R.id.tvBatStatOverheatCnt) == "2" && view.text(R.id.tvHotEventValue) != "" }
        assertEquals("3", view.text(R.id.tvChargingCyclesValue))
        assertEquals("250%", view.text(R.id.tvChargingTotalPercent))
        assertEquals(listOf("35%", "75%", "40%/h", "40%"), listOf(R.id.tvChargingAvgStartValue, R.id.tvChargingAvgStopValue, R.id.tvChargingAvgSpeed, R.id.tvChargingAvgAmount).map { view.text(it) })
        assertEquals(listOf("2°C", "45°C"), listOf(view.text(R.id.tvColdEventValue), view.text(R.id.tvHotEventValue)))

        view.findViewById<View>(R.id.ivHelpTotalCharge).performClick()
        val help = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.help_total_charge), help.findViewById<TextView>(android.R.id.message)!!.text.toString())
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The charges figures come from prefs and are checked without waiting.
        confirmReset(fragment, R.id.ibResetCharges)
        assertEquals("0", view.text(R.id.tvChargingCyclesValue))
        confirmReset(fragment, R.id.ibResetAverages)
        waitUntil { view.text(R.id.tvChargingAverageSinceCycles).startsWith("0 ") }
        assertEquals(0, onDatabase { it.chargingDao().all.size })
        confirmReset(fragment, R.id.ib_reset_bat_errors)
        waitUntil { view.text(R.id.tvBatStatOverheatCnt) == "0" }
        // The errors reset removes the type-3 events but keeps the type-21 event.
        assertEquals(0, onDatabase { it.healthDao().getAllByType(3).size })
        assertEquals(1, onDatabase { it.healthDao().getAllByType(21).size })
    }

    @Test
    fun timelineListsStoredEventsAndItsNoteCanBeDismissed() {
        onDatabase {
            it.healthDao().insert(BatteryEvent(100L, 3, 0))
            it.healthDao().insert(BatteryEvent(200L, 21, 455))
        }
        val view = show(StatisticsTimelineFragment()).requireView()
        val list = view.findViewById<RecyclerView>(R.id.rvHealthList)
        waitUntil { (list.adapter?.itemCount ?: 0) == 2 }
        // Measuring and laying out makes the list bind rows; without that the view holder is null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // The timeline shows 455 with one decimal, as 45.5°C.
        assertEquals(app.getString(R.string.timeline_temp_high, "45.5°C"), list.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.tvTimelineTitle))

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.boxNotification).visibility)
        view.findViewById<View>(R.id.btTimelineNotifDismiss).performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.boxNotification).visibility)
        // Dismissing the note is stored in the default prefs.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("noteTimelineHidden", false))
    }
}
