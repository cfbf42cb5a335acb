/*
 * Robolectric tests for the help topics. open stores consent and navigates MainActivity's nav
 * controller straight to a topic destination. Each test then shares, taps an icon or copies.
 * sentText reads the next activity the application started, asserts it is an ACTION_PROCESS_TEXT
 * intent and returns its EXTRA_PROCESS_TEXT. The copy test makes Robolectric check that started
 * activities resolve, so with no app to receive the text the start throws and the screen shows a
 * toast instead.
 */
package com.dorrovel.batterymonitor.features.help.ui

import org.junit.Rule
import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HelpTopicsTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()

    private fun open(topic: Int): MainActivity {
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
            .navController.navigate(topic)
        // Idling lets the navigation commit, so the topic's views and menu items exist for the
        // clicks.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * If nothing was started, nextStartedActivity is null and the chain throws, failing the test.
     */
    private fun sentText() = shadowOf(app as android.app.Application).nextStartedActivity
        .also { assertEquals(Intent.ACTION_PROCESS_TEXT, it.action) }.getStringExtra(Intent.EXTRA_PROCESS_TEXT)

    @Test
    fun billingShareSendsEveryQuestionWithItsAnswer() {
        shadowOf(open(R.id.nav_help_billing)).clickMenuItem(R.id.share)
        // Each string is followed by a newline and there is no separator between them, giving q1,
        // a1, q2, a2 each on its own line.
        val expected = listOf(R.string.billing_q1, R.string.billing_a1, R.string.billing_q2, R.string.billing_a2)
            .joinToString("") { app.getString(it) + "\n" }
        assertEquals(expected, sentText())
    }

    @Test
    fun tappingANotificationIconSendsItsMeaning() {
        // The activity's findViewById reaches views inside the topic fragment.
        open(R.id.nav_help_notifications).findViewById<View>(R.id.helpNotificationsImage3).performClick()
        assertEquals(app.getString(R.string.help_notifications_temperature), sentText())
    }

    @Test
    fun copyWithoutAnAppToTakeTheTextShowsAToast() {
        val activity = open(R.id.nav_help_timeline)
        // With checking on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException, and nothing is registered here.
        shadowOf(app as android.app.Application).checkActivities(true)
        shadowOf(activity).clickMenuItem(R.id.actionCopy)
        assertEquals(app.getString(R.string.notAllowed), ShadowToast.getTextOfLatestToast())
    }
}
