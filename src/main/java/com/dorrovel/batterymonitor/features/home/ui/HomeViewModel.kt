/*
 * Holds Home's state: a mutable set of long-term extremes, a filter for which rows show, and live
 * current and power as LiveData. collectBatteryData polls once a second but reads the battery only
 * while batteryCheckSuccessful is true. When it does read, it applies the unit and sign stored in
 * masPrefs.
 */
package com.dorrovel.batterymonitor.features.home.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Home's state: the long-term extremes as shown, the row filter and the live current and power.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each min starts above its max: level 100 and 0, voltage 5000 and 1000, current 300 and
     * -2000, power 2000 and -10000. Every date and timestamp starts at 0.
     */
    class Extremes {
        var minLevel = 100
        var maxLevel = 0
        var minLevelDate = 0L
        var maxLevelDate = 0L
        var minTemp = 500
        var maxTemp = 0
        var minTempDate = 0L
        var maxTempDate = 0L
        var minVolt = 5000
        var maxVolt = 1000
        var minVoltDate = 0L
        var maxVoltDate = 0L
        var minCurrent = 300
        var maxCurrent = -2000
        var minCurrentTimestamp = 0L
        var maxCurrentTimestamp = 0L
        var minPower = 2000
        var maxPower = -10000
        var minPowerTimestamp = 0L
        var maxPowerTimestamp = 0L
    }

    /**
     * All five rows are shown by default.
     */
    class LongTermFilter {
        var level = true
        var temp = true
        var volt = true
        var current = true
        var power = true
    }

    // the settings file (masPrefs) with the battery check results
    class SettingsRepository(val prefs: SharedPreferences)

    /**
     * masPrefs is fetched once, when the view model is built.
     */
    val settingsRepository = SettingsRepository(
        ((application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent)
            .masPrefsProvider.get()
    )

    val extremes = Extremes()
    var longTermFilter = LongTermFilter()

    val currentMilliAmpere = MutableLiveData<Int>()
    val powerMilliWatt = MutableLiveData<Int>()

    var batteryCheckSuccessful = false
    var job: Job? = null

    /**
     * Reads the battery current once a second while the job runs, in mA with the sign and unit the
     * battery check found, and the power from it and the voltage in mW.
     */
    suspend fun collectBatteryData() {
        val context = getApplication<Application>()
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        while (currentCoroutineContext().isActive) {
            // Until the check has succeeded, the loop only waits, and both LiveData keep their
            // last values.
            if (batteryCheckSuccessful) {
                val prefs = settingsRepository.prefs
                var current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                // A false unit flag divides the reading by 1000, e.g. 1500000 becomes 1500. A
                // false polarity flag then flips the sign.
                if (!prefs.getBoolean("MAS_PREF_batteryUnitMilli\u0410mp", true)) current /= 1000
                if (!prefs.getBoolean("MAS_PREF_batteryPolarityPositive", true)) current = -current
                // With a null receiver, this returns the last sticky battery broadcast without
                // registering anything. If the broadcast or its voltage extra is missing, voltage
                // is 0 and so power is 0.
                val battery: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                val voltage = battery?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0
                currentMilliAmpere.postValue(current)
                // mA times mV over 1000 gives mW in integer arithmetic: 1500 mA at 4000 mV is 6000
                // mW. postValue lets the loop run off the main thread.
                powerMilliWatt.postValue(current * voltage / 1000)
            }
            // Once the coroutine is cancelled, delay throws, which ends the loop.
            delay(1000)
        }
    }
}
