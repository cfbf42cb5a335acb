/*
 * Runs the widget service and its boot and restart receivers in Robolectric, feeding battery
 * readings as ACTION_BATTERY_CHANGED broadcasts. It checks what reaches the database, the
 * notifications, the two widgets' RemoteViews, the job scheduler and WorkManager. Statics for the
 * database, the DAO and both job schedulers are reset before each test, and FreshViewModelsRule
 * installs a synchronous test WorkManager, so no state carries over between tests. Every broadcast
 * or service start is followed by idling the main looper so that queued receivers run before the
 * assertions. Database reads go through stored(), because the rows are written asynchronously.
 */
package com.dorrovel.bamowiplus.widget

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import com.dorrovel.bamowiplus.db.AppDatabase
import com.dorrovel.bamowiplus.widget.providers.AppWidgetProviderAll
import com.dorrovel.bamowiplus.widget.providers.AppWidgetProviderBig
import com.dorrovel.batterymonitor.FreshViewModelsRule
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.service.JobServiceStartForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import repository.BatteryDao
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WidgetServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Shadow of the notification manager, used to read posted notifications back by their id.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    // The database and the job scheduler are kept in statics; each test starts with this test's.
    @Before
    fun newProcess() {
        AppDatabase.INSTANCE = null
        BatteryDao.INSTANCE = null
        RestartBroadcastReceiver.jobScheduler = null
        com.dorrovel.batterymonitor.features.service.receivers.RestartBroadcastReceiver.jobScheduler = null
    }

    /**
     * Creates the service and sends it one start command with flags 0 and start id 1. It returns
     * the controller, so callers can get() the service, destroy() it or send further commands.
     */
    private fun start() = Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1)

    private fun battery(level: Int, temperature: Int, status: Int) {
        // Temperature is in tenths of a degree (300 becomes "30.0°" below). Voltage, plug and
        // health are fixed, so only level, temperature and status vary from call to call.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("temperature", temperature)
            .putExtra("voltage", 3900).putExtra("status", status).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB)
            .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD))
        // sendBroadcast only queues delivery; idling the main looper runs the registered
        // receivers.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The rows are written on the database's executor; read there until they are in.
    private fun <T> stored(read: (AppDatabase) -> List<T>): List<T> {
        val database = BatteryDao.getInstance(app).database
        // Makes up to 50 tries: each read may wait 5 s, and each empty result sleeps 100 ms. An
        // empty list therefore comes back only after about five seconds of polling, and a caller's
        // single() then fails.
        for (i in 0 until 50) {
            // Submitting the read to the same executor queues it behind any pending writes.
            val rows = AppDatabase.ioExecutor.submit(Callable { read(database) }).get(5, TimeUnit.SECONDS)
            if (rows.isNotEmpty()) return rows
            Thread.sleep(100)
        }
        return emptyList()
    }

    /**
     * Applying the RemoteViews to a throwaway FrameLayout inflates them, so the TextView's text
     * can be read.
     */
    private fun text(views: android.widget.RemoteViews, id: Int) =
        views.apply(app, FrameLayout(app)).findViewById<TextView>(id).text.toString()

    @Test
    fun aReadingIsStoredShownInTheNotificationAndWidgetsAndAFinishedChargeIsStored() {
        val service = start().get()
        battery(40, 300, BatteryManager.BATTERY_STATUS_CHARGING)

        // single() also asserts that exactly one reading was stored.
        val reading = stored { it.sessionDao().getSessionsSince(0L) }.single()
        assertEquals(listOf(40, 300, 3900), listOf(reading.level, reading.temperature, reading.voltage))
        assertEquals(R.drawable.t30, notifications.getNotification(1242).smallIcon.resId)
        assertEquals(ComponentName(app, AppWidgetProviderAll::class.java), service.allWidgetComponent)
        assertEquals(ComponentName(app, AppWidgetProviderBig::class.java), service.bigWidgetComponent)
        assertEquals(listOf("40%", "30.0°"), listOf(text(service.allWidgetViews, R.id.tvWidgetPercent), text(service.allWidgetViews, R.id.tvWidgetAllTemp)))
        assertEquals(listOf("40%", "30.0°"), listOf(text(service.bigWidgetViews, R.id.tvBigWidgetPercent), text(service.bigWidgetViews, R.id.tvBigWidgetTemp)))

        // Switching from charging to discharging closes the charge: it starts at 40 from the first
        // reading and stops at 45, so chargeAmount is 45 − 40 = 5.
        battery(45, 300, BatteryManager.BATTERY_STATUS_DISCHARGING)
        val session = stored { it.chargingDao().all }.single()
        assertEquals(listOf(40, 45, 5), listOf(session.startLevel, session.stopLevel, session.chargeAmount))
    }

    @Test
    fun preferenceChangesReachTheRunningServiceAndAlertsFireAtTheStoredLimit() {
        // Written before the service starts, so the service reads a high limit of 30 and a min
        // level of 20 when it is created.
        prefs.edit().putInt("KEY_PREF_NOTIF_TEMP_HIGH", 30).putInt("minLevel", 20).commit()
        start()
        // Switched on, and the long-term level reset on Home, while the service runs.
        prefs.edit().putBoolean("notify_switch", true).commit()
        prefs.edit().putInt("minLevel", 50).putInt("maxLevel", 50).commit()
        // 320 tenths is 32.0 °C, which is above the limit of 30, so the alert fires.
        battery(45, 320, BatteryManager.BATTERY_STATUS_DISCHARGING)

        assertEquals(app.getString(R.string.battery_notification_long_text) + " 32.0°C",
            notifications.getNotification(1246).extras.getCharSequence("android.text").toString())
        // The alert is also stored as a health event of type 21, with the raw value 320.
        assertEquals(320, stored { it.healthDao().getAllByType(21) }.single().healthEventValue)
        // The min level is 45, not the 20 set before start, which shows the running service saw
        // the reset to 50 and then lowered it with this reading.
        assertEquals(45, prefs.getInt("minLevel", 0))
    }

    @Test
    fun bootUpdateAndRestartScheduleTheJobThatStartsTheServiceBesideTheNewAppsJob() {
        val jobs = app.getSystemService(JobScheduler::class.java)
        for (action in listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED)) {
            // Clearing before each action proves that this action scheduled both jobs and that
            // they were not left over from the previous one.
            jobs.cancelAll()
            app.sendBroadcast(Intent(action))
            shadowOf(Looper.getMainLooper()).idle()
            // Job id 1 runs JobServiceStartForegroundService and job id 2 runs MyJobService.
            assertEquals(JobServiceStartForegroundService::class.java.name, jobs.getPendingJob(1)!!.service.className)
            assertEquals(MyJobService::class.java.name, jobs.getPendingJob(2)!!.service.className)
        }
        jobs.cancelAll()
        // Destroying the service is what schedules job 2 here, since all jobs were cancelled just
        // before.
        start().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MyJobService::class.java.name, jobs.getPendingJob(2)!!.service.className)

        // Clearing first means nextStartedService returns the start made by onStartJob.
        shadowOf(app).clearStartedServices()
        // JobParameters has no public constructor, so Shadow.newInstanceOf creates one.
        Robolectric.buildService(MyJobService::class.java).create().get().onStartJob(Shadow.newInstanceOf(JobParameters::class.java))
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    // The app's status icon is text drawn into a bitmap: that needs real text measuring.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun bothServicesAfterBootKeepTheirOwnNotificationsAndWarnings() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The "mas" file holds its own temperature alert switch and limit, separate from the
        // default preferences below, so both services see a limit of 42.
        app.getSharedPreferences("com.dorrovel.bamowiplus.mas", Context.MODE_PRIVATE).edit()
            .putBoolean("KEY_PREF_NOTIF_TEMP_ALERT", true).putInt("KEY_PREF_NOTIF_TEMP_HIGH", 42).commit()
        prefs.edit().putBoolean("notify_switch", true).putInt("KEY_PREF_NOTIF_TEMP_HIGH", 42).commit()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Idling runs the boot receivers, which schedule the jobs iterated next.
        shadowOf(Looper.getMainLooper()).idle()
        // Each job starts its service; the host then creates it and hands it the start command.
        for (job in app.getSystemService(JobScheduler::class.java).allPendingJobs) Robolectric.buildService(Class.forName(job.service.className)
            .asSubclass(JobService::class.java)).create().get().onStartJob(Shadow.newInstanceOf(JobParameters::class.java))
        // generateSequence stops at the first null, which drains every started service before each
        // one is created and given a start command.
        generateSequence { shadowOf(app).nextStartedService }.toList().forEach {
            Robolectric.buildService(Class.forName(it.component!!.className).asSubclass(Service::class.java), it).create().startCommand(0, 1)
        }
        // 455 tenths is 45.5 °C, above both limits of 42. The level of 15 appears in the first
        // notification's title.
        battery(15, 455, BatteryManager.BATTERY_STATUS_DISCHARGING)

        val extra = { id: Int, key: String -> notifications.getNotification(id).extras.getCharSequence(key).toString() }
        // With one reading, the minimum and maximum in the title are both 45.5 °C, followed by the
        // level.
        assertEquals("45.5\u00b0C ~ 45.5\u00b0C  \u2022  15%", extra(1241, Notification.EXTRA_TITLE))
        // The icon for 455 tenths is t46, while 300 tenths gave t30.
        assertEquals(R.drawable.t46, notifications.getNotification(1242).smallIcon.resId)
        assertEquals("Battery temperature: 45.5\u00b0C", extra(1245, Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.battery_notification_long_text) + " 45.5\u00b0C", extra(1246, Notification.EXTRA_TEXT))
    }

    @Test
    fun serviceCreatedAfterAStickyReadingStoresIt() {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64).putExtra("temperature", 298)
            .putExtra("voltage", 3900).putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING))
        // The service registers its receiver only after this broadcast, so the stored reading can
        // only come from the sticky intent.
        start()
        shadowOf(Looper.getMainLooper()).idle()

        val reading = stored { it.sessionDao().getSessionsSince(0L) }.single()
        assertEquals(listOf(64, 298, 3900), listOf(reading.level, reading.temperature, reading.voltage))
    }

    @Test
    fun whileChargingOneTwentyMinuteWorkIsQueuedAndItsRunStartsTheServiceAgain() {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("temperature", 300)
            .putExtra("voltage", 3900).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC))
        val service = start()
        // Queries again on every call, so the check after the second start command sees the
        // current queue.
        val enqueued = { WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get() }

        val work = enqueued().single()
        // 20 minutes is 1,200,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(20), work.periodicityInfo!!.repeatIntervalMillis)
        assertTrue(work.constraints.requiresCharging())
        shadowOf(app).clearStartedServices()
        // The test driver marks the constraints and the period as met. The synchronous executor
        // then runs the work at once, and the work starts the service.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work.id); setPeriodDelayMet(work.id) }
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        service.startCommand(0, 2)
        // The second start command (start id 2) still leaves one queued work with the same id, so
        // no second work is added.
        assertEquals(work.id, enqueued().single().id)
    }
}
