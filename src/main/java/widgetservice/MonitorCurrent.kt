package widgetservice

import android.content.ComponentName
import android.content.Intent
import android.os.BatteryManager
import com.dorrovel.batterymonitor.features.app.ServiceDataInMainReceiver
import com.dorrovel.batterymonitor.features.service.WidgetService
import com.google.gson.Gson
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import model.CurrentData

/**
 * Reads the battery current once a second while the service runs, in mA with charging positive
 * (unit and sign as the battery check found them), keeps the power from it and the long-term
 * current and power extremes, and hands each reading to the app's process. With current logging
 * on, the samples go to the database once a minute (type 5, a JSON list).
 */
suspend fun monitorCurrent(service: WidgetService) {
    val batteryManager = service.batteryManager ?: return
    while (currentCoroutineContext().isActive) {
        val now = System.currentTimeMillis()
        val raw = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        var current = if (service.batteryUnitMilliAmp) raw.toInt() else (raw / 1000).toInt()
        if (!service.batteryPolarityPositive) current = -current
        service.mutex.withLock {
            service.currentMilliAmpere = current
            service.powerMilliWatt = current * service.voltage / 1000
            if (current < service.minCurrentMilliAmpere) {
                service.minCurrentMilliAmpere = current
                service.putIntPref(current, "minCurrentMilliAmpere")
                service.putLongPref("minCurrentTimestamp", now)
            }
            if (current > service.maxCurrentMilliAmpere) {
                service.maxCurrentMilliAmpere = current
                service.putIntPref(current, "maxCurrentMilliAmpere")
                service.putLongPref("maxCurrentTimestamp", now)
            }
            if (service.powerMilliWatt < service.minPowerMilliWatt) {
                service.minPowerMilliWatt = service.powerMilliWatt
                service.putIntPref(service.powerMilliWatt, "minPowerMilliWatt")
                service.putLongPref("minPowerTimestamp", now)
            }
            if (service.powerMilliWatt > service.maxPowerMilliWatt) {
                service.maxPowerMilliWatt = service.powerMilliWatt
                service.putIntPref(service.powerMilliWatt, "maxPowerMilliWatt")
                service.putLongPref("maxPowerTimestamp", now)
            }
            if (service.logCurrentEnabled) service.currentSamples.add(CurrentData(now, current))
            if (now - service.lastCurrentLogTime >= 60_000L && service.currentSamples.isNotEmpty()) {
                sendServiceData(service, 5, Intent().putExtra("current", Gson().toJson(service.currentSamples)))
                service.currentSamples.clear()
                service.lastCurrentLogTime = now
            }
        }
        val data = Intent().putExtra("current", current)
        data.component = ComponentName(service, ServiceDataInMainReceiver::class.java)
        service.sendBroadcast(data)
        delay(1000L)
    }
}
