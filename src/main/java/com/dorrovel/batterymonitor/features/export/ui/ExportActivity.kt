/*
 * Shows a CSV export screen in Compose and writes the export to a file the user picks through the
 * system document creator. The mode field selects both the header from csvHeader and which of the
 * view model's row lists getRowCount and mainContent read, so those three places must stay in step
 * when a mode is added. onCreate starts loading, observing and refreshing in the view model on the
 * IO dispatcher. The save button starts a create-document request, and onActivityResult hands the
 * chosen URI and header to the view model's saveExport.
 */
package com.dorrovel.batterymonitor.features.export.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.dorrovel.batterymonitor.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ExportActivity : AppCompatActivity() {

    private val viewModel: ExportViewModel by viewModels()
    /**
     * Request code matched in onActivityResult to tell the create-document result apart from other
     * results.
     */
    private val pickFileRequestCode = 1

    private var pro = false

    private var mode: ExportMode = ExportMode.CHARGING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the "pro" extra from the launching intent; it is false when the extra is absent.
        pro = intent.getBooleanExtra("pro", false)

        setContent {
            mainContent()
        }
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.load()
        }
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.observe()
        }
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.refresh()
        }
        viewModel.state.value = ExportState(ExportProgress(0, 0, false))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code with a non-null data URI starts a save,
        // so a cancelled picker writes nothing.
        if (requestCode == pickFileRequestCode && resultCode == RESULT_OK) {
            data?.data?.also { uri ->
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.saveExport(
                        context = this@ExportActivity,
                        uri = uri,
                        header = csvHeader(),
                    )
                }
            }
        }
        // Runs for every result, whether or not a save was started, and before the launched save
        // has necessarily finished.
        viewModel.setResult(100, 0)
    }

    @Composable
    private fun mainContent() = Column {
        Spacer(modifier = Modifier.height(16.dp))
        Button(
            onClick = { startActivityForResult(createDocumentIntent(), pickFileRequestCode) },
            content = { Text(text = "${stringResource(id = R.string.saveTo)} CSV") },
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            stringResource(id = R.string.csvFormat),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        Text(text = csvHeader().decodeToString())
        LazyColumn(modifier = Modifier.fillMaxHeight()) {
            // Rows are indexed from 0 until getRowCount(), so the count and the list read below
            // come from the same mode; a null list gives zero items and get is never reached.
            items(getRowCount()) { rowIndex ->
                when (mode) {
                    ExportMode.CHARGING -> viewModel.chargingRows?.get(rowIndex)
                    ExportMode.BATTERY -> viewModel.batteryRows?.get(rowIndex)
                    ExportMode.HEALTH -> null
                    ExportMode.CURRENT -> viewModel.currentRows?.get(rowIndex)
                }?.let { row ->
                    Text(text = row.toString())
                }
            }
        }
    }

    // CSV header line of the selected export mode
    private fun csvHeader(): ByteArray = when (mode) {
        // Each header ends with a newline so whatever follows it in the file starts on a new line;
        // the same bytes are decoded back for the on-screen preview.
        ExportMode.CHARGING -> "startLevel, " +
                "startTimestamp, " +
                "stopLevel, " +
                "stopTimestamp, " +
                "chargeSpeed (%/h), " +
                "tempMin (deka degree Celsius), " +
                "tempMax (deka degree Celsius), " +
                "voltageMax (mV), " +
                "currentMax (mA), " +
                "powerMax (mW)\n"

        ExportMode.BATTERY -> "timestamp, level, temperature (deka degree Celsius), voltage (mV)\n"

        ExportMode.HEALTH -> "timestamp, healthEvent, healthValue\n"

        ExportMode.CURRENT -> "timestamp, current (mA)\n"
    }.toByteArray()

    @SuppressLint("InlinedApi")
    private fun createDocumentIntent(): Intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "text/*"
        putExtra(Intent.EXTRA_TITLE, viewModel.fileName)
    }

    private fun getRowCount(): Int = when (mode) {
        // A missing list counts as empty; HEALTH has no row list here, so only its header is
        // shown.
        ExportMode.CHARGING -> viewModel.chargingRows?.size ?: EMPTY_ROW_COUNT
        ExportMode.BATTERY -> viewModel.batteryRows?.size ?: EMPTY_ROW_COUNT
        ExportMode.HEALTH -> EMPTY_ROW_COUNT
        ExportMode.CURRENT -> viewModel.currentRows?.size ?: EMPTY_ROW_COUNT
    }

    companion object {
        const val EMPTY_ROW_COUNT = 0
    }
}
