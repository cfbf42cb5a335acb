/*
 * Robolectric test that follows the Home screen's log-current button into CurrentGraphActivity and
 * checks the summary it shows for stored current rows. It inserts three current readings, stores
 * consent, opens MainActivity and clicks the button on the HomeFragment. It then builds
 * CurrentGraphActivity from the intent MainActivity recorded as started. The compose rule waits,
 * idling the main looper on each check, until the min/max text appears, then looks for the last
 * reading.
 */
package com.dorrovel.batterymonitor.features.current.ui

import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.dorrovel.batterymonitor.features.home.ui.HomeFragment
import di.ApplicationComponent
import kotlinx.coroutines.runBlocking
import model.CurrentData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CurrentGraphActivityTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun homeLogCurrentShowsTheLoggedCurrent() {
        val app = ApplicationProvider.getApplicationContext<BamowiApplication>()
        runBlocking {
            (app.generatedComponent() as ApplicationComponent).appDatabaseProvider.get().getCurrentDao().insertAll(listOf(
                CurrentData(1_700_000_000_000, -420), CurrentData(1_700_000_060_000, 150), CurrentData(1_700_000_120_000, -80)))
        }
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).commit()
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as HomeFragment).binding!!.btnLogCurrent.performClick()
        // Robolectric records the start instead of launching anything, and nextStartedActivity
        // hands back that intent.
        val started = shadowOf(main).nextStartedActivity
        // the started activity covers Main, which stops reading the current for Home
        mainController.pause()
        // The component's class name proves which screen the button starts.
        assertEquals(CurrentGraphActivity::class.java.name, started.component!!.className)

        // Building from the recorded intent gives the activity the same extras a real launch
        // would.
        Robolectric.buildActivity(CurrentGraphActivity::class.java, started).setup()
        // the rows load in the background; their result reaches the screen through the main looper
        compose.waitUntil(5000) {
            // The condition runs the queued main-looper tasks on every poll, so a result posted
            // there can reach the composition before the node lookup.
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithText("Min. -420 mA, max. 150 mA").fetchSemanticsNodes().isNotEmpty()
        }
        // substring = true matches a node whose text only contains this phrase.
        compose.onNodeWithText("Last reading: -80 mA", substring = true).assertExists()
    }
}
