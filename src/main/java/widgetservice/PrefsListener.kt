package widgetservice

import android.content.SharedPreferences
import com.dorrovel.batterymonitor.features.service.WidgetService
import kotlinx.coroutines.launch

/**
 * Keeps WidgetService's copies of the settings (kind 0, masPrefs) and of the long-term extremes
 * (kind 1, mppPrefs) current. The extremes are reloaded so a reset from the app is not
 * overwritten with the old value at the next reading.
 */
class PrefsListener(val service: WidgetService, val kind: Int) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        if (kind == 1) {
            service.minLevel = prefs.getInt("minLevel", 100)
            service.maxLevel = prefs.getInt("maxLevel", 0)
            service.minTemp = prefs.getInt("minTemp", 1000)
            service.maxTemp = prefs.getInt("maxTemp", -200)
            service.minVolt = prefs.getInt("minVolt", 5000)
            service.maxVolt = prefs.getInt("maxVolt", 0)
            service.minCurrentMilliAmpere = prefs.getInt("minCurrentMilliAmpere", 300)
            service.maxCurrentMilliAmpere = prefs.getInt("maxCurrentMilliAmpere", -2000)
            service.minPowerMilliWatt = prefs.getInt("minPowerMilliWatt", 2000)
            service.maxPowerMilliWatt = prefs.getInt("maxPowerMilliWatt", -10000)
            return
        }
        when (key) {
            "KEY_PREF_TEMP_UNIT" -> service.tempUnit = prefs.getInt(key, 0)
            "KEY_PREF_NOTIF_TEMP_ALERT" -> service.tempAlertEnabled = prefs.getBoolean(key, false)
            "KEY_PREF_SHOW_TEMP_ON_WARNING" -> service.showTempOnWarning = prefs.getBoolean(key, false)
            "KEY_PREF_CHARGE_ALARM_LIMIT" -> {
                service.chargeAlarmLimit = prefs.getInt(key, 48)
                service.chargeAlarmEnabled = service.chargeAlarmLimit >= 50
            }
            "KEY_PREF_NOTIF_LOW_BAT_ALERT" -> service.lowBatAlertEnabled = prefs.getBoolean(key, false)
            "KEY_PREF_NOTIF_LOW_BAT_LIMIT" -> service.lowBatLimit = prefs.getInt(key, 30)
            "KEY_PREF_NOTIF_LOW_BAT_REPEAT_PERCENT" -> service.lowBatRepeatPercent = prefs.getInt(key, 0)
            "KEY_PREF_NOTIF_LOW_BAT_REPEAT" -> service.lowBatRepeat = prefs.getBoolean(key, false)
            "MAS_PREF_CHARGE_NOTIFICATION_REPEAT" -> service.chargeNotificationRepeat = prefs.getBoolean(key, true)
            "MAS_KEY_PREF_LOG_CURRENT" -> service.logCurrentEnabled = prefs.getBoolean(key, true)
            "MAS_KEY_PREF_LOG_DURATION" -> service.logDuration = prefs.getInt(key, 3)
            else -> {
                if (key?.startsWith("MAS_PREF_statusNotif_") == true) service.loadStatusNotifPrefs()
                if (key?.startsWith("MAS_PREF_battery") == true) {
                    service.loadBatteryPrefs()
                    // A battery check that succeeds while the service runs starts the current
                    // monitoring that onCreate skipped.
                    if (service.batteryCheckSuccessful && service.monitorJob == null) {
                        service.monitorJob = service.defaultScope.launch { monitorCurrent(service) }
                    }
                }
            }
        }
        // Unit and icon settings show at once, without waiting for the next battery broadcast.
        if (service.batteryLevel != 0) {
            service.postStatusNotification()
            service.updateWidgets()
        }
    }
}
