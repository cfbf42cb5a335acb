package widgetservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.core.app.NotificationCompat
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.service.WidgetService
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import records.TempRecord
import storage.BatteryLogEntry
import storage.ChargeSample

/**
 * WidgetService's receivers: 0 configuration changed, 1 screen on, 2 screen off, 3 battery
 * changed, 4 shutdown.
 */
class ServiceReceiver(val service: WidgetService, val kind: Int) : BroadcastReceiver() {

    /**
     * The running charge session (kind 3): its start, charger and the extremes seen so far.
     */
    var session: ChargeSample? = null

    override fun onReceive(context: Context, intent: Intent) {
        val s = service
        val now = System.currentTimeMillis()
        when (kind) {
            0 -> if (s.batteryLevel != 0) s.postStatusNotification()
            1, 2 -> {
                if (kind == 1) s.screenOnTime = now else s.screenOffTime = now
                sendServiceData(context, 4, Intent()
                    .putExtra("timestamp", now)
                    .putExtra("screenOn", kind == 1)
                    .putExtra("level", s.batteryLevel)
                    .putExtra("charging", s.isCharging))
            }
            3 -> onBatteryChanged(s, intent, now)
            4 -> s.saveLogEntry(BatteryLogEntry(now, s.batteryLevel, s.temperature, s.voltage))
        }
    }

    private fun onBatteryChanged(s: WidgetService, intent: Intent, now: Long) {
        s.batteryLevel = intent.getIntExtra("level", 0)
        s.temperature = intent.getIntExtra("temperature", 0)
        s.voltage = intent.getIntExtra("voltage", 0)
        s.batteryStatus = intent.getIntExtra("status", -1)
        s.pluggedType = intent.getIntExtra("plugged", 0)
        s.batteryHealth = intent.getIntExtra("health", 0)
        s.chargeCounter = intent.getIntExtra("charge_counter", 0)
        s.lastUpdateTime = now
        val level = s.batteryLevel
        // Only BATTERY_STATUS_CHARGING counts as charging; full and discharging do not.
        val charging = s.batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING

        // A zero field counts as not loaded yet and is restored from the last stored session.
        if (s.chargeStartTime == 0L) s.chargeStartTime = s.mppPrefs.getLong("lastChargingStarted", 0L)
        if (s.chargeStartLevel == 0) s.chargeStartLevel = s.mppPrefs.getInt("batStartLevel", 0)
        if (s.dischargeStartTime == 0L) s.dischargeStartTime = s.mppPrefs.getLong("lastChargingStopped", 0L)
        if (s.dischargeStartLevel == 0) s.dischargeStartLevel = s.mppPrefs.getInt("batStopLevel", 0)

        if (charging && !s.isCharging) {
            // The discharge since the last stop (it lies after the last start) ends here; its level difference is negative.
            if (s.dischargeStartTime > s.chargeStartTime && level < s.dischargeStartLevel) s.recordChargeRate(ChargeSample(s.dischargeStartTime,
                s.dischargeStartLevel, now, level, level - s.dischargeStartLevel, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), false)
            s.isCharging = true
            s.chargeStartTime = now
            s.chargeStartLevel = level
            s.putLongPref("lastChargingStarted", now)
            s.putIntPref(level, "batStartLevel")
            session = ChargeSample(now, level, 0L, 0, 0, s.pluggedType, 0, s.temperature, s.temperature,
                s.voltage, s.voltage, s.currentMilliAmpere, s.currentMilliAmpere, s.powerMilliWatt, s.powerMilliWatt)
        } else if (!charging && (s.isCharging || s.chargeStartTime > s.dischargeStartTime)) {
            // Charging stopped, or it stopped while the service was not running: the stored start
            // still lies after the stored stop.
            s.isCharging = false
            s.dischargeStartTime = now
            s.dischargeStartLevel = level
            s.putLongPref("lastChargingStopped", now)
            s.putIntPref(level, "batStopLevel")
            s.lastChargeAlarmLevel = 0
            s.chargeAlarmCount = 0
            val started = session ?: ChargeSample(s.chargeStartTime, s.chargeStartLevel, 0L, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            s.recordChargeRate(started.copy(endTimeMs = now, endLevel = level), true)
            session = null
        }
        session = session?.let {
            it.copy(minTemp = min(it.minTemp, s.temperature), maxTemp = max(it.maxTemp, s.temperature),
                minVolt = min(it.minVolt, s.voltage), maxVolt = max(it.maxVolt, s.voltage),
                minCurrent = min(it.minCurrent, s.currentMilliAmpere), maxCurrent = max(it.maxCurrent, s.currentMilliAmpere),
                minPower = min(it.minPower, s.powerMilliWatt), maxPower = max(it.maxPower, s.powerMilliWatt))
        }

        if (s.temperature < s.lowestTemp.value) s.lowestTemp = TempRecord(s.temperature, now)
        if (s.temperature > s.highestTemp.value) s.highestTemp = TempRecord(s.temperature, now)

        // A health other than good is logged once each time it changes.
        if (s.batteryHealth != s.previousHealth && s.batteryHealth != BatteryManager.BATTERY_HEALTH_GOOD) {
            sendHealthEvent(s, now, s.batteryHealth, 0)
        }
        s.previousHealth = s.batteryHealth
        s.previousStatus = s.batteryStatus

        s.postStatusNotification()
        s.updateWidgets()

        // The limits are tenths of a degree in the selected unit, the reading tenths of °C: for
        // Fahrenheit the reading is converted first, 455 (45.5 °C) is compared as 1139.
        val compared = if (s.tempUnit == 1) ((s.temperature / 10F * 1.8 + 32.0) * 10).roundToInt() else s.temperature
        val above = compared > s.getHighTempThreshold()
        val below = compared < s.getLowTempThreshold()
        // An out-of-range temperature is notified again after 10 minutes at the earliest.
        if (s.tempAlertEnabled && (above || below) && now - s.lastTempAlertTime >= 600_000L) {
            s.lastTempAlertTime = now
            s.postTemperatureWarning(s.temperatureText, above)
        }

        if (charging || level > s.lowBatLimit) {
            s.lowBatNotified = false
            s.lowBatRepeatCount = 0
        } else if (s.lowBatAlertEnabled) {
            // Once notified, a repeat follows each further drop of lowBatRepeatPercent.
            if (!s.lowBatNotified) {
                s.sendLowBatNotification()
            } else if (s.lowBatRepeat && s.lowBatRepeatPercent > 0 && level <= s.lowBatNotifiedLevel - s.lowBatRepeatPercent) {
                s.lowBatRepeatCount++
                s.sendLowBatNotification()
            }
        }

        // The charge alarm sounds at its limit and, with repeat on, at each further percent.
        if (charging && s.chargeAlarmEnabled && level >= s.chargeAlarmLimit
            && (s.lastChargeAlarmLevel == 0 || (s.chargeNotificationRepeat && level > s.lastChargeAlarmLevel))
        ) {
            sendChargeAlarm(s)
        }

        // Readings are logged when they changed, at most every 10 seconds; the extremes follow
        // the logged readings.
        val changed = level != s.lastLoggedLevel || s.temperature != s.lastLoggedTemperature || s.voltage != s.lastLoggedVoltage
        if (changed && now >= s.lastLogTime + 10_000L) {
            s.lastLogTime = now
            s.lastLoggedLevel = level
            s.lastLoggedTemperature = s.temperature
            s.lastLoggedVoltage = s.voltage
            s.saveLogEntry(BatteryLogEntry(now, level, s.temperature, s.voltage))
            if (level <= s.minLevel) { s.minLevel = level; s.putIntPref(level, "minLevel"); s.putLongPref("minLevelDate", now) }
            if (level >= s.maxLevel) { s.maxLevel = level; s.putIntPref(level, "maxLevel"); s.putLongPref("maxLevelDate", now) }
            if (s.temperature <= s.minTemp) { s.minTemp = s.temperature; s.putIntPref(s.temperature, "minTemp"); s.putLongPref("minTempDate", now) }
            if (s.temperature >= s.maxTemp) { s.maxTemp = s.temperature; s.putIntPref(s.temperature, "maxTemp"); s.putLongPref("maxTempDate", now) }
            if (s.voltage <= s.minVolt) { s.minVolt = s.voltage; s.putIntPref(s.voltage, "minVolt"); s.putLongPref("minVoltDate", now) }
            if (s.voltage >= s.maxVolt) { s.maxVolt = s.voltage; s.putIntPref(s.voltage, "maxVolt"); s.putLongPref("maxVoltDate", now) }
            // Type 20 marks a temperature below the low limit, 21 above the high limit.
            if (below) sendHealthEvent(s, now, 20, s.temperature)
            if (above) sendHealthEvent(s, now, 21, s.temperature)
        }
    }

    private fun sendHealthEvent(s: WidgetService, now: Long, type: Int, value: Int) {
        sendServiceData(s, 2, Intent()
            .putExtra("timestamp", now)
            .putExtra("healthEventType", type)
            .putExtra("healthEventValue", value))
    }

    private fun sendChargeAlarm(s: WidgetService) {
        val builder = NotificationCompat.Builder(s, "com.dorrovel.bamowiplus.notificationbar.charging").apply {
            setSmallIcon(s.buildStatusIcon())
            setContentTitle(s.getString(R.string.service_charge_alarm, s.batteryLevel))
            setAutoCancel(true)
            setContentIntent(s.contentIntent)
        }
        try {
            s.notificationHelper?.notify(1251, builder.build())
            s.lastChargeAlarmLevel = s.batteryLevel
            s.chargeAlarmCount++
        } catch (e: Exception) {
        }
    }
}
