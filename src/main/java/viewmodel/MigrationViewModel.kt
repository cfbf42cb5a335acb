package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import java.util.concurrent.atomic.AtomicBoolean
import model.ChargeSession

/**
 * Builds the discharge entries of the timeline from the stored charges: between the stop of one
 * charge and the start of the next the level fell from the one to the other.
 */
class MigrationViewModel(application: Application) : AndroidViewModel(application) {

    private val database =
        ((application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent)
            .appDatabaseProvider.get()

    /**
     * Percent of the charges done.
     */
    val progress = MutableLiveData(0)

    private val started = AtomicBoolean()

    /**
     * A gap already stored as a discharge (same start) is not stored again. Runs once per view
     * model: a recreated activity that calls it again keeps showing the first run's progress.
     */
    suspend fun migrate() {
        if (!started.compareAndSet(false, true)) return
        val dao = database.getChargingLogDao()
        val all = dao.getAll()
        val done = all.filter { it.chargeAmount < 0 }.map { it.startTimestamp }.toSet()
        val charges = all.filter { it.chargeAmount >= 0 }.sortedBy { it.startTimestamp }
        for (i in 1 until charges.size) {
            val before = charges[i - 1]
            val after = charges[i]
            if (after.startLevel < before.stopLevel && before.stopTimestamp !in done) {
                val hours = (after.startTimestamp - before.stopTimestamp) / 3_600_000.0
                dao.insert(ChargeSession(before.stopTimestamp, before.stopLevel, after.startTimestamp,
                    after.startLevel, after.startLevel - before.stopLevel, 0,
                    if (hours > 0) ((before.stopLevel - after.startLevel) / hours).toInt() else 0,
                    null, null, null, null, null, null, null, null))
            }
            progress.postValue(i * 100 / (charges.size - 1))
        }
        progress.postValue(100)
    }
}
