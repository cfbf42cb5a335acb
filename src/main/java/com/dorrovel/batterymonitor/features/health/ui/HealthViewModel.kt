package com.dorrovel.batterymonitor.features.health.ui

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import entity.BatteryEvent
import model.CapacityData

/**
 * The battery's health record: health events (HealthLogTable) and capacity estimates
 * (capacityTable), newest first, with the highest temperature and voltage recorded so far.
 */
class HealthViewModel(application: Application) : AndroidViewModel(application) {

    private val component =
        (application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent

    /**
     * BatteryEvent and CapacityData rows in one list.
     */
    var healths by mutableStateOf(emptyList<Any>())
        private set

    // tenths of a degree Celsius and mV, as the recorded extremes in mppPrefs
    var maxTemp by mutableStateOf(0)
        private set
    var maxVoltage by mutableStateOf(0)
        private set

    suspend fun load() {
        val database = component.appDatabaseProvider.get()
        val events: List<Any> = database.getHealthLogDao().getAll()
        val capacities: List<Any> = database.getCapacityDao().getAll()
        healths = (events + capacities).sortedByDescending {
            if (it is BatteryEvent) it.timestamp else (it as CapacityData).timestamp
        }
    }

    suspend fun refresh() {
        val mppPrefs = component.mppPrefsProvider.get()
        maxTemp = mppPrefs.getInt("maxTemp", 0)
        maxVoltage = mppPrefs.getInt("maxVolt", 1000)
    }
}
