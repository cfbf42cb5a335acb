/*
 * Robolectric tests that open MainActivity, switch its bottom navigation to the settings tab, tap
 * an entry in the Compose list shown there and check which fragment the nav host then holds.
 * openFromMore stores the consent flag in the privacy preferences before the activity is built. It
 * then returns the nav host's primary navigation fragment after compose.waitForIdle lets the
 * click's navigation settle. The billing test also checks two status texts on the opened screen.
 */
package com.dorrovel.batterymonitor.features.billing.ui

import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingFragmentTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()

    /**
     * entry is a string resource id, and the tap finds the node by the text that resource resolves
     * to. The result is null when the nav host has no primary fragment, which makes the caller's
     * is check fail.
     */
    private fun openFromMore(entry: Int): androidx.fragment.app.Fragment? {
        // commit writes synchronously, so the flag is stored before MainActivity reads it during
        // setup.
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navView.selectedItemId = R.id.nav_settings
        compose.onNodeWithText(app.getString(entry)).performClick()
        compose.waitForIdle()
        // The nav host is found by its container id in the activity's own fragment manager, and
        // the current destination is its child.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    @Test
    fun billingEntryShowsTheStoreUnavailableAndUnpaid() {
        // Both status texts are expected together: the pro state reads inactive and the product
        // list reads unavailable.
        assertTrue(openFromMore(R.string.billing) is BillingFragment)
        compose.onNodeWithText(app.getString(R.string.billing_pro_inactive)).assertIsDisplayed()
        compose.onNodeWithText(app.getString(R.string.billing_products_unavailable)).assertIsDisplayed()
    }

    @Test
    fun proEntryOpensTheProFeatures() {
        assertTrue(openFromMore(R.string.settings_item_title_pro) is ProFeaturesFragment)
    }
}
