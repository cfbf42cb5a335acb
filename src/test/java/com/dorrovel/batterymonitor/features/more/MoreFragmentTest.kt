/*
 * Robolectric tests that open MainActivity on its bottom navigation entry nav_settings and tap
 * Compose entries by their visible text. The Settings entry is checked through the activity the
 * application was asked to start. The Help entry is checked inside the navigation host, because it
 * moves to a destination there instead of starting an activity.
 */
package com.dorrovel.batterymonitor.features.more

import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.dorrovel.batterymonitor.features.help.ui.HelpFragment
import com.dorrovel.batterymonitor.features.settings.ui.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()

    private fun moreTab(): MainActivity {
        // The consent flag is committed synchronously before MainActivity is built, so the
        // activity already sees it when it is created; the onboarding tests show that agreeing
        // stores this same flag.
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting the selected item id switches tabs as a tap on the bottom bar would.
        activity.navView.selectedItemId = R.id.nav_settings
        return activity
    }

    @Test
    fun settingsEntryOpensTheSettings() {
        moreTab()
        compose.onNodeWithText(app.getString(R.string.title_activity_settings)).performClick()
        // nextStartedActivity takes the intent queued by the click, so it is null if the entry
        // started nothing, and the next line then fails.
        val started = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun helpEntryOpensTheHelp() {
        val activity = moreTab()
        compose.onNodeWithText(app.getString(R.string.help)).performClick()
        // Navigation is committed asynchronously; waiting for idle lets the fragment transaction
        // finish before the host is inspected.
        compose.waitForIdle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // primaryNavigationFragment of the host's child manager is the fragment of the current
        // destination.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is HelpFragment)
    }
}
