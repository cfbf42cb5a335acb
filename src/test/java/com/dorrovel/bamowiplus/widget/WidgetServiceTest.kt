package com.dorrovel.bamowiplus.widget

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.bamowiplus.db.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.BatteryDao
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WidgetServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val charging = app.getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE)

    private fun battery(level: Int, status: Int) {
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("temperature", 300)
            .putExtra("voltage", 3900).putExtra("status", status).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB)
            .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun chargeStartAndStopAreStoredAndTheSessionIsLogged() {
        val service = Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1).get()
        assertEquals(1241, shadowOf(service).lastForegroundNotificationId)

        battery(40, BatteryManager.BATTERY_STATUS_CHARGING)
        assertEquals(40, charging.getInt("batStartLevel", 0))
        assertTrue(charging.getLong("lastChargingStarted", 0L) > 0L)

        battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertEquals(45, charging.getInt("batStopLevel", 0))
        assertEquals(1, charging.getInt("batChargingCycles", 0))
        // The session is written on the database executor; read it there too.
        val dao = BatteryDao.getInstance(app).database.batteryLogDao()
        var sessions = AppDatabase.ioExecutor.submit(Callable { dao.all }).get(5, TimeUnit.SECONDS)
        for (i in 0 until 50) if (sessions.isEmpty()) sessions = AppDatabase.ioExecutor.submit(Callable { Thread.sleep(100); dao.all }).get(5, TimeUnit.SECONDS)
        val session = sessions.single()
        assertEquals(40, session.startLevel)
        assertEquals(45, session.stopLevel)
        assertEquals(5, session.chargeAmount)
    }
}
