/*
 * Robolectric test for the CSV export. It inserts one charge session, taps the export entry on the
 * settings tab and builds ExportActivity from the intent that was started. The save action must
 * launch ACTION_CREATE_DOCUMENT. The test answers with a content Uri whose output stream the
 * content resolver shadow hands to a ByteArrayOutputStream. It then polls ExportViewModel's state
 * until progress is finished and compares the captured bytes with the expected CSV.
 */
package com.dorrovel.batterymonitor.features.export.ui

import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import com.dorrovel.batterymonitor.features.app.MainActivity
import di.ApplicationComponent
import kotlinx.coroutines.runBlocking
import model.ChargeSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ExportActivityTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()

    @Test
    fun exportEntryWritesTheChargingLogAsCsv() {
        val database = (app.generatedComponent() as ApplicationComponent).appDatabaseProvider.get()
        runBlocking {
            // The expected row below lists these values in header order, which differs from the
            // constructor order: level 40 comes first in the file and timestamp 1000 second. The
            // null fields leave no column.
            database.getChargingLogDao().insert(ChargeSession(1000L, 40, 2000L, 80, 40, 1, 20, 250, 300, null, 4200, null, 1500, null, 6000))
        }
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navView.selectedItemId = R.id.nav_settings
        compose.onNodeWithText(app.getString(R.string.title_export)).performClick()
        // The start is read from the application's shadow. The extra is read with a default of
        // true, so the check fails both when the intent says pro and when it has no pro extra.
        val started = shadowOf(app).nextStartedActivity
        assertFalse(started.getBooleanExtra("pro", true))

        val export = Robolectric.buildActivity(ExportActivity::class.java, started).setup().get()
        // Some text containing ChargeSession must appear, meaning the loaded rows reached the
        // screen, before save is tapped.
        compose.waitUntil(5000) { compose.onAllNodes(androidx.compose.ui.test.hasText("ChargeSession", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("${app.getString(R.string.saveTo)} CSV").performClick()
        // The picker launch is only recorded; no document app runs, so the test answers it itself
        // below.
        val picker = shadowOf(export).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)

        // The picked document: a content Uri whose stream the content resolver hands out.
        val uri = Uri.parse("content://documents/export.csv")
        val file = ByteArrayOutputStream()
        // After this, opening an output stream on uri through the content resolver writes into
        // file.
        shadowOf(app.contentResolver).registerOutputStream(uri, file)
        // receiveResult delivers RESULT_OK with uri as data to the activity's result callback, as
        // a real picker would.
        shadowOf(export).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The file is written on Dispatchers.IO; the state says when it is closed.
        val state = ViewModelProvider(export)[ExportViewModel::class.java].state
        // On timeout the loop ends and the assert compares whatever has been written so far.
        val until = System.currentTimeMillis() + 5000
        while (state.value?.progress?.finished != true && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The expected file is one header line plus one line per session, with fields separated by
        // ", " and each line ending in \n.
        assertEquals(
            "startLevel, startTimestamp, stopLevel, stopTimestamp, chargeSpeed (%/h), tempMin (deka degree Celsius), " +
                    "tempMax (deka degree Celsius), voltageMax (mV), currentMax (mA), powerMax (mW)\n" +
                    "40, 1000, 80, 2000, 20, 250, 300, 4200, 1500, 6000\n",
            file.toString())
    }
}
