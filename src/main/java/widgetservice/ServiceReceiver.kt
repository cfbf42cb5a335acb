/*
 * Receives WidgetService's broadcasts and chooses its work by kind. Kind 3 does most of it: it
 * copies the battery broadcast into the service's fields, detects charging starting or stopping
 * against the start and stop times kept in mppPrefs, widens the extremes of the running session,
 * then refreshes the notification and widgets and checks the temperature, low-battery and charge
 * alarms. Last, it logs the reading at most every 10 seconds. All state is shared through the
 * service's fields, except session, which lives only in this receiver object, so it is lost when
 * the service is recreated. Each step reads the fields the earlier steps wrote, so their order
 * matters.
 */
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

    /**
     * now is read once, so every record and field written for one broadcast carries the same time.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val now = System.currentTimeMillis()
        when (kind) {
            // A batteryLevel of 0 means no battery broadcast has filled the fields yet, so there
            // is nothing to show.
            0 -> if (service.batteryLevel != 0) service.postStatusNotification()
            1, 2 -> {
                if (kind == 1) service.screenOnTime = now else service.screenOffTime = now
                // Type 4 stores the screen change with the level and charging state from the last
                // battery broadcast.
                sendServiceData(context, 4, Intent()
                    .putExtra("timestamp", now)
                    .putExtra("screenOn", kind == 1)
                    .putExtra("level", service.batteryLevel)
                    .putExtra("charging", service.isCharging))
            }
            3 -> onBatteryChanged(service, intent, now)
            // The final entry skips the 10-second limit and the changed check that
            // onBatteryChanged applies.
            4 -> service.saveLogEntry(BatteryLogEntry(now, service.batteryLevel, service.temperature, service.voltage))
        }
    }

    private fun onBatteryChanged(service: WidgetService, intent: Intent, now: Long) {
        // A missing extra gives 0, which the batteryLevel != 0 checks elsewhere treat as not
        // loaded yet.
        service.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        service.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        service.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
        // The default of -1 never equals BATTERY_STATUS_CHARGING, so a missing status counts as
        // not charging.
        service.batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        service.pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
        service.batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)
        service.chargeCounter = intent.getIntExtra(BatteryManager.EXTRA_CHARGE_COUNTER, 0)
        service.lastUpdateTime = now
        val level = service.batteryLevel
        // Only BATTERY_STATUS_CHARGING counts as charging; full and discharging do not.
        val charging = service.batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING

        // A zero field counts as not loaded yet and is restored from the last stored session.
        if (service.chargeStartTime == 0L) service.chargeStartTime = service.mppPrefs.getLong("lastChargingStarted", 0L)
        if (service.chargeStartLevel == 0) service.chargeStartLevel = service.mppPrefs.getInt("batStartLevel", 0)
        if (service.dischargeStartTime == 0L) service.dischargeStartTime = service.mppPrefs.getLong("lastChargingStopped", 0L)
        if (service.dischargeStartLevel == 0) service.dischargeStartLevel = service.mppPrefs.getInt("batStopLevel", 0)

        // The change to charging is judged against isCharging. For example, a discharge stored as
        // starting at 80% that ends at 55% is recorded with a difference of -25 and the flag
        // false. No sample is recorded if the level did not drop.
        if (charging && !service.isCharging) {
            // The discharge since the last stop (it lies after the last start) ends here; its level difference is negative.
            if (service.dischargeStartTime > service.chargeStartTime && level < service.dischargeStartLevel) service.recordChargeRate(ChargeSample(service.dischargeStartTime,
                service.dischargeStartLevel, now, level, level - service.dischargeStartLevel, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), false)
            service.isCharging = true
            service.chargeStartTime = now
            service.chargeStartLevel = level
            service.putLongPref("lastChargingStarted", now)
            service.putIntPref(level, "batStartLevel")
            // The session starts with every minimum and maximum equal to the current reading. Its
            // end time and level stay 0 until charging stops.
            session = ChargeSample(now, level, 0L, 0, 0, service.pluggedType, 0, service.temperature, service.temperature,
                service.voltage, service.voltage, service.currentMilliAmpere, service.currentMilliAmpere, service.powerMilliWatt, service.powerMilliWatt)
        } else if (!charging && (service.isCharging || service.chargeStartTime > service.dischargeStartTime)) {
            // Charging stopped, or it stopped while the service was not running: the stored start
            // still lies after the stored stop.
            service.isCharging = false
            service.dischargeStartTime = now
            service.dischargeStartLevel = level
            service.putLongPref("lastChargingStopped", now)
            service.putIntPref(level, "batStopLevel")
            // Zeroing the alarm level lets the next session sound the charge alarm again at its
            // limit.
            service.lastChargeAlarmLevel = 0
            service.chargeAlarmCount = 0
            // With no session in memory, for example after the service restarted during a charge,
            // the sample is rebuilt from the stored start, with charger and extremes left at 0.
            val started = session ?: ChargeSample(service.chargeStartTime, service.chargeStartLevel, 0L, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            service.recordChargeRate(started.copy(endTimeMs = now, endLevel = level), true)
            session = null
        }
        // The update runs after the transition checks. Once charging stops, session is null and
        // nothing changes. The current and power values are the latest ones written by
        // monitorCurrent, not values from this broadcast.
        session = session?.let {
            it.copy(minTemp = min(it.minTemp, service.temperature), maxTemp = max(it.maxTemp, service.temperature),
                minVolt = min(it.minVolt, service.voltage), maxVolt = max(it.maxVolt, service.voltage),
                minCurrent = min(it.minCurrent, service.currentMilliAmpere), maxCurrent = max(it.maxCurrent, service.currentMilliAmpere),
                minPower = min(it.minPower, service.powerMilliWatt), maxPower = max(it.maxPower, service.powerMilliWatt))
        }

        // TempRecord keeps the temperature with the time it was first reached.
        if (service.temperature < service.lowestTemp.value) service.lowestTemp = TempRecord(service.temperature, now)
        if (service.temperature > service.highestTemp.value) service.highestTemp = TempRecord(service.temperature, now)

        // A health other than good is logged once each time it changes.
        if (service.batteryHealth != service.previousHealth && service.batteryHealth != BatteryManager.BATTERY_HEALTH_GOOD) {
            // The value is 0 here, and the health constant itself is the event type.
            sendHealthEvent(service, now, service.batteryHealth, 0)
        }
        // The previous values are stored only after the comparison. So good, then overheat, then
        // good, then overheat logs the overheat twice.
        service.previousHealth = service.batteryHealth
        service.previousStatus = service.batteryStatus

        service.postStatusNotification()
        service.updateWidgets()

        // The limits are tenths of a degree in the selected unit, the reading tenths of °C: for
        // Fahrenheit the reading is converted first, 455 (45.5 °C) is compared as 1139.
        val compared = if (service.tempUnit == 1) ((service.temperature / 10F * 1.8 + 32.0) * 10).roundToInt() else service.temperature
        // The thresholds come from the service and are compared in the unit the user selected.
        val above = compared > service.getHighTempThreshold()
        val below = compared < service.getLowTempThreshold()
        // An out-of-range temperature is notified again after 10 minutes at the earliest.
        if (service.tempAlertEnabled && (above || below) && now - service.lastTempAlertTime >= 600_000L) {
            // The time is stored before posting, so the 10-minute wait holds even if posting
            // fails.
            service.lastTempAlertTime = now
            service.postTemperatureWarning(service.temperatureText, above)
        }

        // Clearing the flag when charging or above the limit lets the next drop below the limit
        // notify again.
        if (charging || level > service.lowBatLimit) {
            service.lowBatNotified = false
            service.lowBatRepeatCount = 0
        } else if (service.lowBatAlertEnabled) {
            // Once notified, a repeat follows each further drop of lowBatRepeatPercent.
            if (!service.lowBatNotified) {
                service.sendLowBatNotification()
            } else if (service.lowBatRepeat && service.lowBatRepeatPercent > 0 && level <= service.lowBatNotifiedLevel - service.lowBatRepeatPercent) {
                service.lowBatRepeatCount++
                service.sendLowBatNotification()
            }
        }

        // The charge alarm sounds at its limit and, with repeat on, at each further percent.
        if (charging && service.chargeAlarmEnabled && level >= service.chargeAlarmLimit
            && (service.lastChargeAlarmLevel == 0 || (service.chargeNotificationRepeat && level > service.lastChargeAlarmLevel))
        ) {
            // With a limit of 80 and repeat on: the alarm sounds at 80, then at 81, and so on,
            // since each alarm stores its level. With repeat off, it sounds only while
            // lastChargeAlarmLevel is 0. chargeAlarmEnabled is set only for limits of 50 or more.
            sendChargeAlarm(service)
        }

        // Readings are logged when they changed, at most every 10 seconds; the extremes follow
        // the logged readings.
        val changed = level != service.lastLoggedLevel || service.temperature != service.lastLoggedTemperature || service.voltage != service.lastLoggedVoltage
        // For example, with lastLogTime at 100000, a changed reading at 105000 is skipped and the
        // next changed one at or after 110000 is logged.
        if (changed && now >= service.lastLogTime + 10_000L) {
            service.lastLogTime = now
            service.lastLoggedLevel = level
            service.lastLoggedTemperature = service.temperature
            service.lastLoggedVoltage = service.voltage
            service.saveLogEntry(BatteryLogEntry(now, level, service.temperature, service.voltage))
            // Using <= and >= means a tie moves the stored date to the latest time the extreme was
            // seen.
            if (level <= service.minLevel) { service.minLevel = level; service.putIntPref(level, "minLevel"); service.putLongPref("minLevelDate", now) }
            if (level >= service.maxLevel) { service.maxLevel = level; service.putIntPref(level, "maxLevel"); service.putLongPref("maxLevelDate", now) }
            if (service.temperature <= service.minTemp) { service.minTemp = service.temperature; service.putIntPref(service.temperature, "minTemp"); service.putLongPref("minTempDate", now) }
            if (service.temperature >= service.maxTemp) { service.maxTemp = service.temperature; service.putIntPref(service.temperature, "maxTemp"); service.putLongPref("maxTempDate", now) }
            if (service.voltage <= service.minVolt) { service.minVolt = service.voltage; service.putIntPref(service.voltage, "minVolt"); service.putLongPref("minVoltDate", now) }
            if (service.voltage >= service.maxVolt) { service.maxVolt = service.voltage; service.putIntPref(service.voltage, "maxVolt"); service.putLongPref("maxVoltDate", now) }
            // Type 20 marks a temperature below the low limit, 21 above the high limit.
            if (below) sendHealthEvent(service, now, 20, service.temperature)
            if (above) sendHealthEvent(service, now, 21, service.temperature)
        }
    }

    private fun sendHealthEvent(service: WidgetService, now: Long, type: Int, value: Int) {
        // Type 2 tells ServiceDataReceiver that these extras make up a health event.
        sendServiceData(service, 2, Intent()
            .putExtra("timestamp", now)
            .putExtra("healthEventType", type)
            .putExtra("healthEventValue", value))
    }

    private fun sendChargeAlarm(service: WidgetService) {
        val builder = NotificationCompat.Builder(service, "com.dorrovel.bamowiplus.notificationbar.charging").apply {
            setSmallIcon(service.buildStatusIcon())
            setContentTitle(service.getString(R.string.service_charge_alarm, service.batteryLevel))
            setAutoCancel(true)
            setContentIntent(service.contentIntent)
        }
        try {
            // The fixed id 1251 makes each alarm replace the last one.
            service.notificationHelper?.notify(1251, builder.build())
            // If notify throws, the level and count stay as they were, so the next broadcast at or
            // above the limit tries again. If notificationHelper is null, nothing is shown but
            // both are still updated.
            service.lastChargeAlarmLevel = service.batteryLevel
            service.chargeAlarmCount++
        } catch (e: Exception) {
        }
    }
}
