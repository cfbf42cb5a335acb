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
        val s = service
        if (kind == 1) {
            s.minLevel = prefs.getInt("minLevel", 100)
            s.maxLevel = prefs.getInt("maxLevel", 0)
            s.minTemp = prefs.getInt("minTemp", 1000)
            s.maxTemp = prefs.getInt("maxTemp", -200)
            s.minVolt = prefs.getInt("minVolt", 5000)
            s.maxVolt = prefs.getInt("maxVolt", 0)
            s.minCurrentMilliAmpere = prefs.getInt("minCurrentMilliAmpere", 300)
            s.maxCurrentMilliAmpere = prefs.getInt("maxCurrentMilliAmpere", -2000)
            s.minPowerMilliWatt = prefs.getInt("minPowerMilliWatt", 2000)
            s.maxPowerMilliWatt = prefs.getInt("maxPowerMilliWatt", -10000)
            return
        }
        when (key) {
            "KEY_PREF_TEMP_UNIT" -> s.tempUnit = prefs.getInt(key, 0)
            "KEY_PREF_NOTIF_TEMP_ALERT" -> s.tempAlertEnabled = prefs.getBoolean(key, false)
            "KEY_PREF_SHOW_TEMP_ON_WARNING" -> s.showTempOnWarning = prefs.getBoolean(key, false)
            "KEY_PREF_CHARGE_ALARM_LIMIT" -> {
                s.chargeAlarmLimit = prefs.getInt(key, 48)
                s.chargeAlarmEnabled = s.chargeAlarmLimit >= 50
            }
            "KEY_PREF_NOTIF_LOW_BAT_ALERT" -> s.lowBatAlertEnabled = prefs.getBoolean(key, false)
            "KEY_PREF_NOTIF_LOW_BAT_LIMIT" -> s.lowBatLimit = prefs.getInt(key, 30)
            "KEY_PREF_NOTIF_LOW_BAT_REPEAT_PERCENT" -> s.lowBatRepeatPercent = prefs.getInt(key, 0)
            "KEY_PREF_NOTIF_LOW_BAT_REPEAT" -> s.lowBatRepeat = prefs.getBoolean(key, false)
            "MAS_PREF_CHARGE_NOTIFICATION_REPEAT" -> s.chargeNotificationRepeat = prefs.getBoolean(key, true)
            "MAS_KEY_PREF_LOG_CURRENT" -> s.logCurrentEnabled = prefs.getBoolean(key, true)
            "MAS_KEY_PREF_LOG_DURATION" -> s.logDuration = prefs.getInt(key, 3)
            else -> {
                if (key?.startsWith("MAS_PREF_statusNotif_") == true) s.loadStatusNotifPrefs()
                if (key?.startsWith("MAS_PREF_battery") == true) {
                    s.loadBatteryPrefs()
                    // A battery check that succeeds while the service runs starts the current
                    // monitoring that onCreate skipped.
                    if (s.batteryCheckSuccessful && s.monitorJob == null) {
                        s.monitorJob = s.defaultScope.launch { monitorCurrent(s) }
                    }
                }
            }
        }
        // Unit and icon settings show at once, without waiting for the next battery broadcast.
        if (s.batteryLevel != 0) {
            s.postStatusNotification()
            s.updateWidgets()
        }
    }
}
