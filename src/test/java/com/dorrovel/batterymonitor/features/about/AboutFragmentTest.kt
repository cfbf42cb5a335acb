/*
 * Builds MainActivity with consent set, switches to the More tab, taps About in its Compose list
 * and then one entry of the About page. It checks which fragment the navigation host shows after
 * each tap. The empty Compose rule finds the Compose nodes in the Robolectric-built activity, and
 * waitForIdle lets navigation settle before the current fragment is read. The open-source test
 * goes one step further and checks that its button starts the licence list activity.
 */
package com.dorrovel.batterymonitor.features.about

import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {
    /**
     * Resets the static view-model factory and WorkManager for this test's application.
     */
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()

    private lateinit var activity: MainActivity

    /**
     * The primary navigation fragment of the host's child manager is the current destination's
     * fragment. It can be null, which the is-checks treat as a failure.
     */
    private fun shown(): Fragment? {
        compose.waitForIdle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    /** Opens About from the More tab, then the page of the given entry. */
    private fun openPage(entry: Int): Fragment? {
        // Without this flag MainActivity finishes and starts onboarding (see MainActivityTest).
        // commit writes it synchronously, before the activity reads it.
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navView.selectedItemId = R.id.nav_settings
        compose.onNodeWithText(app.getString(R.string.prefs_category_about)).performClick()
        assertTrue(shown() is AboutFragment)
        compose.onNodeWithText(app.getString(entry)).performClick()
        return shown()
    }

    @Test
    fun versionEntryOpensTheChangelog() {
        assertTrue(openPage(R.string.title_changelog) is VersionFragment)
    }

    @Test
    fun disclaimerEntryOpensTheDisclaimer() {
        assertTrue(openPage(R.string.disclaimer_title) is DisclaimerFragment)
    }

    @Test
    fun openSourcePageStartsTheLicenceList() {
        val page = openPage(R.string.title_open_source) as OpenSourceFragment
        page.requireView().findViewById<android.view.View>(R.id.btMoreLicenses).performClick()
        // The licence list is started through the application, so it is read off the application's
        // shadow.
        val started = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(OssLicensesMenuActivity::class.java.name, started.component!!.className)
    }
}
