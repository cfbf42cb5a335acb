package com.dorrovel.batterymonitor.features.export.ui

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import model.ChargeSession
import model.CurrentData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

enum class ExportMode { CHARGING, BATTERY, HEALTH, CURRENT }

/**
 * Rows written of all rows; finished once the file is closed.
 */
data class ExportProgress(val done: Int, val total: Int, val finished: Boolean)

data class ExportState(val progress: ExportProgress)

/**
 * The charging log as CSV: loads the sessions, reloads them when the table changes, and writes
 * them under the header the screen passes.
 */
class ExportViewModel(application: Application) : AndroidViewModel(application) {

    private val database =
        ((application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent)
            .appDatabaseProvider.get()

    val state = MutableLiveData<ExportState>()

    var fileName = ""

    /**
     * Compose state, so the preview shows the rows once they are loaded.
     */
    var chargingRows by mutableStateOf<List<ChargeSession>?>(null)

    /**
     * Only the charging export is offered; the battery and current logs are not read.
     */
    val batteryRows: List<Any>? = null

    val currentRows: List<CurrentData>? = null

    suspend fun load() {
        chargingRows = database.getChargingLogDao().getAll()
    }

    suspend fun observe() {
        database.invalidationTracker.createFlow("ChargingLogTable", emitInitialState = false).collect {
            load()
        }
    }

    fun refresh() {
        fileName = "charging_" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + ".csv"
    }

    fun saveExport(context: Context, uri: Uri, header: ByteArray) {
        val rows = chargingRows ?: emptyList()
        context.contentResolver.openOutputStream(uri)?.use { out ->
            out.write(header)
            for (row in rows) {
                out.write(("${row.startLevel}, ${row.startTimestamp}, ${row.stopLevel}, ${row.stopTimestamp}, " +
                        "${row.chargeSpeed}, ${row.tempMin ?: ""}, ${row.tempMax ?: ""}, ${row.voltMax ?: ""}, " +
                        "${row.ampereMax ?: ""}, ${row.wattMax ?: ""}\n").toByteArray())
            }
        }
        state.postValue(ExportState(ExportProgress(rows.size, rows.size, true)))
    }

    fun setResult(total: Int, done: Int) {
        state.value = ExportState(ExportProgress(done, total, false))
    }
}
