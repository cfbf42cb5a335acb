/*
 * Robolectric tests that drive WidgetService with battery broadcasts and read what it leaves
 * behind: notification titles by id, extremes in the preferences file mpp, sessions sent to
 * ServiceDataReceiver and stored in the database, and the history TimelineViewModel lists. Tests
 * that need settings write them to the preferences file mas before starting the service. Readings
 * are sent through battery, which idles the main looper so the service's receiver has run before
 * the assertions. Temperatures travel in tenths of a degree Celsius, so 455 is 45.5 °C. Work done
 * on background threads is polled for with a deadline.
 */
package com.dorrovel.batterymonitor.features.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import com.dorrovel.batterymonitor.features.service.receivers.RestartBroadcastReceiver
import di.ApplicationComponent
import java.time.Duration
import kotlinx.coroutines.runBlocking
import model.ChargeSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import timeline.TimelineViewModel

// The status icon is text drawn into a bitmap: that needs real text measuring.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class WidgetServiceTest {
    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()
    /**
     * mas holds the settings the service reads; mpp is where the tests find the extremes and
     * charge levels the service records.
     */
    private val mas = app.getSharedPreferences("com.dorrovel.bamowiplus.mas", Context.MODE_PRIVATE)
    private val mpp = app.getSharedPreferences("com.dorrovel.bamowiplus.mpp", Context.MODE_PRIVATE)
    /**
     * The database is taken from the application's generated component rather than built here.
     */
    private val database = (app.generatedComponent() as ApplicationComponent).appDatabaseProvider.get()
    /**
     * The notification manager's shadow gives access to posted notifications by id.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun grantNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * create followed by startCommand with flags 0 and start id 1 is the lifecycle the system runs
     * for a started service.
     */
    private fun start(): WidgetService = Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1).get()

    private fun battery(level: Int, temperature: Int, status: Int, voltage: Int = 3800, plugged: Int = 0) {
        // The extras use the key strings of BatteryManager's EXTRA constants; voltage 3800 and
        // plugged 0, which means unplugged, are the defaults.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("temperature", temperature)
            .putExtra("voltage", voltage).putExtra("status", status).putExtra("plugged", plugged))
        // Idling delivers the broadcast to the registered receivers, which Robolectric runs on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The rows reach the database through ServiceDataReceiver on Dispatchers.IO: poll until they are there.
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        // Polls every 20 ms for at most five seconds and idles the main looper on each pass so
        // results posted back to it are delivered too; on timeout the last value is returned, so
        // the caller's assertion shows what was there.
        val until = System.currentTimeMillis() + 5000
        var value = read()
        while (!done(value) && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            value = read()
        }
        return value
    }

    /**
     * null when no notification with that id is posted, which the tests use to check that an alert
     * did not fire.
     */
    private fun title(id: Int): String? = notifications.getNotification(id)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    @Test
    fun startedServicePostsItsOngoingNotification() {
        val service = start()
        val notification = shadowOf(service).lastForegroundNotification
        // The ongoing status notification has id 1241, the id whose title the other tests read.
        assertEquals(1241, shadowOf(service).lastForegroundNotificationId)
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("com.dorrovel.bamowiplus.notificationbar.batstatus", notification.channelId)
    }

    @Test
    fun batteryChangeUpdatesNotificationAlertsAndExtremes() {
        mas.edit().putBoolean("KEY_PREF_NOTIF_LOW_BAT_ALERT", true).putInt("KEY_PREF_NOTIF_LOW_BAT_LIMIT", 20)
            .putBoolean("KEY_PREF_NOTIF_TEMP_ALERT", true).putInt("KEY_PREF_NOTIF_TEMP_HIGH", 42).commit()
        start()
        // 15% is at or below the limit of 20 and 45.5 °C is above 42 °C, so both alerts fire along
        // with the status update.
        battery(15, 455, BatteryManager.BATTERY_STATUS_DISCHARGING, 3712)

        // After a single reading both temperature figures in the title are the same value.
        assertEquals("45.5\u00b0C ~ 45.5\u00b0C  \u2022  15%", title(1241))
        assertEquals("Low battery: 15%", title(1250))
        assertEquals("Battery temperature: 45.5\u00b0C", title(1245))
        // With one reading every minimum equals its maximum; the default of -1 shows whether the
        // key was written.
        assertEquals(15, mpp.getInt("minLevel", -1))
        assertEquals(15, mpp.getInt("maxLevel", -1))
        assertEquals(455, mpp.getInt("minTemp", -1))
        assertEquals(455, mpp.getInt("maxTemp", -1))
        assertEquals(3712, mpp.getInt("minVolt", -1))
        // The date of the highest temperature is a millisecond time, so any positive value shows
        // it was set.
        assertTrue(mpp.getLong("maxTempDate", 0L) > 0L)
    }

    @Test
    fun chargingFrom40To80SendsTheChargeSession() {
        // The receiver and its session are reachable from the test, which lets it move the session
        // start back in time.
        val receiver = start().batteryReceiver!!
        battery(40, 300, BatteryManager.BATTERY_STATUS_CHARGING, 4000, BatteryManager.BATTERY_PLUGGED_AC)
        // As if charging had begun two hours ago (the service reads the wall clock).
        receiver.session = receiver.session!!.let { it.copy(startTimeMs = it.startTimeMs - Duration.ofHours(2).toMillis()) }
        // Still charging at 80 raises the session's maxima to temperature 350 and voltage 4200.
        battery(80, 350, BatteryManager.BATTERY_STATUS_CHARGING, 4200, BatteryManager.BATTERY_PLUGGED_AC)
        // Unplugged at 80, the session ends, so its start and stop levels and extremes are sent.
        battery(80, 340, BatteryManager.BATTERY_STATUS_DISCHARGING, 4150)

        assertEquals(40, mpp.getInt("batStartLevel", -1))
        assertEquals(80, mpp.getInt("batStopLevel", -1))
        // The session is sent from the service's IO scope.
        var sent: Intent? = null
        // Up to 50 tries 100 ms apart, five seconds in all; type 1 marks a charge session, as
        // ServiceDataReceiverTest also sends it.
        for (i in 0 until 50) {
            sent = shadowOf(app).broadcastIntents.firstOrNull { it.getIntExtra("type", -1) == 1 }
            if (sent != null) break
            Thread.sleep(100)
        }
        assertNotNull(sent)
        sent!!
        assertEquals("com.dorrovel.batterymonitor.features.service.receivers.ServiceDataReceiver", sent.component!!.className)
        // At least two hours, because the start was moved back two hours and the real time of the
        // test adds to that.
        assertTrue(sent.getLongExtra("stopTimestamp", 0) - sent.getLongExtra("startTimestamp", 0) >= Duration.ofHours(2).toMillis())
        assertEquals(40, sent.getIntExtra("startLevel", 0))
        assertEquals(80, sent.getIntExtra("stopLevel", 0))
        assertEquals(40, sent.getIntExtra("chargeAmount", 0))
        assertEquals(BatteryManager.BATTERY_PLUGGED_AC, sent.getIntExtra("chargerType", 0))
        // 40 points over two hours is 20 per hour.
        assertEquals(20, sent.getIntExtra("chargeSpeed", 0))
        // The minimum is the 300 of the first reading and the maximum the 350 of the second; the
        // 340 of the unplugging reading lies between them.
        assertEquals(300, sent.getIntExtra("tempMin", 0))
        assertEquals(350, sent.getIntExtra("tempMax", 0))
        assertEquals(4000, sent.getIntExtra("voltMin", 0))
        assertEquals(4200, sent.getIntExtra("voltMax", 0))
    }

    @Test
    fun fahrenheitLimitsAreComparedWithTheConvertedReading() {
        // 110 °F is stored; 30.0 °C (86.0 °F) lies inside 60..110 °F, 45.5 °C (113.9 °F) above.
        mas.edit().putInt("KEY_PREF_TEMP_UNIT", 1).putBoolean("KEY_PREF_NOTIF_TEMP_ALERT", true)
            .putInt("KEY_PREF_NOTIF_TEMP_HIGH", 110).commit()
        // Unit 1 in the settings selects Fahrenheit, as SettingsActivityTest also shows.
        start()
        battery(60, 300, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // 86.0 °F is below 110 °F, so no temperature notification exists yet.
        assertNull(title(1245))
        battery(60, 455, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // 455 tenths of °C is 45.5 × 9 / 5 + 32 = 113.9 °F, above the stored 110.
        assertEquals("Battery temperature: 113.9\u00b0F", title(1245))
    }

    @Test
    fun chargeAlarmSoundsFromItsLimitOnly() {
        mas.edit().putInt("KEY_PREF_CHARGE_ALARM_LIMIT", 80).commit()
        start()
        battery(79, 300, BatteryManager.BATTERY_STATUS_CHARGING, plugged = BatteryManager.BATTERY_PLUGGED_USB)
        // 79 is one short of the limit, so no alarm is posted.
        assertNull(title(1251))
        battery(80, 300, BatteryManager.BATTERY_STATUS_CHARGING, plugged = BatteryManager.BATTERY_PLUGGED_USB)
        // Reaching the limit exactly is enough: the limit itself counts.
        assertEquals("Charge limit reached: 80%", title(1251))
    }

    @Test
    fun checkedBatteryHasItsCurrentMonitoredAndLogged() {
        // The battery check found µA with discharging positive: -(+850000 µA) is -850 mA.
        mas.edit().putBoolean("MAS_PREF_batteryCheckSuccessful1", true).putBoolean("MAS_PREF_batteryUnitMilli\u0410mp", false)
            .putBoolean("MAS_PREF_batteryPolarityPositive", false).commit()
        // The BatteryManager shadow returns this value for the current property the service reads.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 850000L)
        // No battery broadcast is sent in this test; the controller is kept so the service can be
        // destroyed once the samples arrive.
        val controller = Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1)
        var sent: Intent? = null
        for (i in 0 until 50) {
            // Type 5 carries the current samples as a JSON string, the form
            // ServiceDataReceiverTest sends.
            sent = shadowOf(app).broadcastIntents.firstOrNull { it.getIntExtra("type", -1) == 5 }
            if (sent != null) break
            Thread.sleep(100)
        }
        controller.destroy()
        assertTrue(sent!!.getStringExtra("current")!!.contains("\"current\":-850"))
        // The lowest current seen is kept in mpp in mA.
        assertEquals(-850, mpp.getInt("minCurrentMilliAmpere", 0))
    }

    @Test
    fun dischargeBetweenTwoChargesIsStoredAndListedInHistory() {
        val service = start()
        val receiver = service.batteryReceiver!!
        battery(40, 300, BatteryManager.BATTERY_STATUS_CHARGING, plugged = BatteryManager.BATTERY_PLUGGED_AC)
        // As if plugged in three hours and unplugged one hour ago.
        receiver.session = receiver.session!!.let { it.copy(startTimeMs = it.startTimeMs - Duration.ofHours(3).toMillis()) }
        // The service keeps its own charge start time besides the session, so both are moved back.
        service.chargeStartTime -= Duration.ofHours(3).toMillis()
        // Unplugging at 80 ends the charge and begins a discharge.
        battery(80, 300, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // The discharge start is moved back one hour after the previous reading has set it.
        service.dischargeStartTime -= Duration.ofHours(1).toMillis()
        battery(60, 300, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // Plugging in again at 60 ends the discharge: 80 to 60 is -20 in one hour, so both amount
        // and speed are -20.
        battery(60, 300, BatteryManager.BATTERY_STATUS_CHARGING, plugged = BatteryManager.BATTERY_PLUGGED_AC)

        // Two rows are expected: the charge and the discharge.
        val rows = await({ runBlocking { database.getChargingLogDao().getAll() } }) { it.size == 2 }
        // Newest first: the discharge, then the charge.
        assertEquals(listOf(Triple(80, 60, -20), Triple(40, 80, 40)), rows.map { Triple(it.startLevel, it.stopLevel, it.chargeAmount) })
        assertEquals(-20, rows[0].chargeSpeed)
        // The view model reads the same database; its filter decides which kinds of entry are
        // listed.
        val history = TimelineViewModel(app)
        history.filter.charging = false
        history.loadEntries(history.filter)
        // With the charging filter off, the one session listed is the discharge.
        assertEquals(listOf(rows[0]), await({ history.entries.value }) { it != null }!!.filterIsInstance<ChargeSession>())
    }

    @Test
    fun readingDropsLogRowsOlderThanTheLogDuration() {
        // Two days of log are kept: the row three days old is out of range, the one a day old
        // stays.
        mas.edit().putInt("MAS_KEY_PREF_LOG_DURATION", 2).commit()
        val now = System.currentTimeMillis()
        runBlocking {
            database.getBatteryLogDao().insert(now - Duration.ofDays(3).toMillis(), 70, 300, 3900)
            database.getBatteryLogDao().insert(now - Duration.ofDays(1).toMillis(), 65, 300, 3880)
        }
        start()
        battery(60, 310, BatteryManager.BATTERY_STATUS_DISCHARGING, 3850)

        // Waiting for two rows alone would pass before the new reading arrived, since the two
        // inserted rows already make two; the first row must be 65 to show that 70 was dropped.
        val rows = await({ runBlocking { database.getBatteryLogDao().getSince(0L) } }) { it.size == 2 && it[0].level == 65 }
        assertEquals(listOf(65, 60), rows.map { it.level })
    }

    @Test
    fun serviceStartedByItsJobAfterAStickyReadingShowsThatReading() {
        // Two sticky broadcasts: the later one, 64% at 29.8 °C, replaces the first and is what a
        // newly registered receiver gets at once.
        for ((level, temperature) in listOf(55 to 305, 64 to 298)) app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra("level", level).putExtra("temperature", temperature).putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING))
        // Clears the cached scheduler so the boot broadcast schedules the job anew in this test.
        RestartBroadcastReceiver.jobScheduler = null
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // The job starts the service; the host then creates it and hands it the start command.
        val runJob = {
            app.getSystemService(JobScheduler::class.java).getPendingJob(1)!!
            Robolectric.buildService(JobServiceStartForegroundService::class.java).create().get().onStartJob(Shadow.newInstanceOf(JobParameters::class.java))
            Robolectric.buildService(WidgetService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        }
        // runJob fails at getPendingJob(1)!! if no job was scheduled; onStartJob asks for
        // WidgetService to be started, and the intent Robolectric recorded for that builds the
        // service.
        val booted = runJob()
        // The service shows the sticky reading right after starting, before any new broadcast.
        assertEquals("29.8\u00b0C ~ 29.8\u00b0C  \u2022  64%", title(1241))

        booted.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling every notification means the next assertion sees only what the second start
        // posts.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        // A second pass through the job after the service was destroyed.
        runJob()
        assertEquals("29.8\u00b0C ~ 29.8\u00b0C  \u2022  64%", title(1241))
    }
}
