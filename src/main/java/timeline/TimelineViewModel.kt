package timeline

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import entity.BatteryEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ChargeSession

/**
 * The timeline: charge sessions (ChargingLogTable) and health events (HealthLogTable), newest
 * first, each kind shown only while its filter flag is set.
 */
class TimelineViewModel(application: Application) : AndroidViewModel(application) {

    class Filter {
        var charging = true
        var chargingDetails = false
        var discharging = true
        var tempLow = true
        var tempHigh = true
        var errors = true
    }

    private val database =
        ((application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent)
            .appDatabaseProvider.get()

    val filter = Filter()

    /**
     * ChargeSession and BatteryEvent rows in one list.
     */
    val entries = MutableLiveData<List<Any>>()

    /**
     * Set after a delete, so the screen loads the entries again.
     */
    val dataChanged = MutableLiveData<Boolean>()

    /**
     * A session whose level fell (negative charge amount) is a discharge; event type 20 is a low,
     * 21 a high temperature, any other type a battery health error.
     */
    fun loadEntries(filter: Filter) {
        viewModelScope.launch(Dispatchers.IO) {
            val sessions = database.getChargingLogDao().getAll()
                .filter { if (it.chargeAmount < 0) filter.discharging else filter.charging }
            val events = database.getHealthLogDao().getAll().filter {
                when (it.healthEventType) {
                    20 -> filter.tempLow
                    21 -> filter.tempHigh
                    else -> filter.errors
                }
            }
            entries.postValue((sessions + events).sortedByDescending {
                if (it is ChargeSession) it.stopTimestamp else (it as BatteryEvent).timestamp
            })
        }
    }

    suspend fun deleteEntry(position: Int?, isCharging: Boolean?) {
        val entry = entries.value?.getOrNull(position ?: return) ?: return
        if (isCharging == true) {
            database.getChargingLogDao().delete((entry as ChargeSession).id)
        } else {
            database.getHealthLogDao().delete((entry as BatteryEvent).id)
        }
        dataChanged.postValue(true)
    }

    /**
     * Removes the charge sessions that gained nothing; runs off the main thread.
     */
    fun deleteZeroEntries() {
        viewModelScope.launch(Dispatchers.IO) {
            database.getChargingLogDao().deleteZeroEntries()
            dataChanged.postValue(true)
        }
    }
}
