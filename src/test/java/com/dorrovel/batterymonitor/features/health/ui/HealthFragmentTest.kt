/*
 * Robolectric tests for HealthFragment, added straight into MainActivity's content view. One test
 * seeds a health event, a capacity row and a stored highest temperature and waits for their texts.
 * The other starts with no rows and waits for the no-data text. show stores consent and commits
 * the fragment synchronously, and the rows are inserted before it is called. waitFor polls Compose
 * text with substring matching and fails after 5 seconds.
 */
package com.dorrovel.batterymonitor.features.health.ui

import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import com.dorrovel.batterymonitor.features.app.MainActivity
import di.ApplicationComponent
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HealthFragmentTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()
    /**
     * The component gives the test the same database and preferences the app uses, so seeded
     * values reach the fragment.
     */
    private val component = app.generatedComponent() as ApplicationComponent

    private fun show() {
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HealthFragment()).commitNow()
    }

    // The rows load on Dispatchers.IO: wait until the text shows.
    private fun waitFor(text: String) {
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun showsEventsAndCapacityWithTheRecordedExtreme() {
        runBlocking {
            // Health value 3 is expected to read as overheat on screen.
            component.appDatabaseProvider.get().getHealthLogDao().insert(3_000_000L, 3, 0)
            // The last three values appear in the capacity text: 60 as the percent, 2400 as the
            // charged mAh and 4000 as the capacity.
            component.appDatabaseProvider.get().getCapacityDao().insert(5_000_000L, 60, 2400, 4000)
        }
        // maxTemp is kept in tenths of a degree: 452 shows as 45.2°C.
        component.mppPrefsProvider.get().edit().putInt("maxTemp", 452).commit()
        show()
        waitFor("Capacity: 4000 mAh (60% charged with 2400 mAh)")
        waitFor("Battery health: overheat")
        waitFor("Highest temperature: 45.2°C")
    }

    @Test
    fun withoutRowsShowsThePlaceholder() {
        show()
        waitFor(app.getString(R.string.thereIsNoDataAvailable))
    }
}
