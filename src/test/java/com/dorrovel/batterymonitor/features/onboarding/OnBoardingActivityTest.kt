/*
 * Robolectric tests for the first-run pager: they move through its pages with the next and
 * previous buttons, find each page's fragment by the pager's tag, and check what agreeing, the
 * policy link, the disclaimer and the notification button do. Consent is one boolean in the
 * privacy preferences. With it stored the activity finishes at once; without it the pager shows
 * the start, widgets, notifications and last pages in that order. tap is the only way the tests
 * advance, and it lets the pager settle before reading its position.
 */
package com.dorrovel.batterymonitor.features.onboarding

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.BamowiApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {
    private val app = ApplicationProvider.getApplicationContext<BamowiApplication>()
    /**
     * The same preferences file and key that other tests set so the app counts the user as having
     * agreed.
     */
    private val privacy = app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE)

    private fun start() = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()

    /** Taps the activity's button and lets the pager settle; returns the page then shown. */
    private fun tap(activity: OnBoardingActivity, button: Int): Fragment {
        // A button id of 0 clicks nothing, so tap(activity, 0) only settles the pager and reports
        // the page it is on.
        if (button != 0) activity.findViewById<View>(button).performClick()
        // Idling the main looper for one second of virtual time lets the page scroll finish, so
        // currentItem is the final page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val item = activity.findViewById<ViewPager2>(R.id.viewPager).currentItem
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which here is the
        // position; the !! fails the test if that page was never created.
        return activity.supportFragmentManager.findFragmentByTag("f$item")!!
    }

    private fun lastPage(activity: OnBoardingActivity): Fragment {
        // Called from the first page, the three next taps reach the fourth and last page.
        repeat(2) { tap(activity, R.id.nextButton) }
        return tap(activity, R.id.nextButton)
    }

    @Test
    fun firstRunWalksThePagesAndAgreeStoresConsentAndStartsTheApp() {
        val activity = start()
        assertFalse(activity.isFinishing)
        // Nothing is clicked yet; this reads the page the pager opens on.
        val first = tap(activity, 0)
        assertTrue(first is OnboardingFragmentStart)
        // The title is expected as the first child of the page's root layout.
        assertEquals(app.getString(R.string.onboarding_start_title),
            ((first.requireView() as ViewGroup).getChildAt(0) as TextView).text)
        assertTrue(tap(activity, R.id.nextButton) is OnboardingFragmentWidgets)
        assertTrue(tap(activity, R.id.previousButton) is OnboardingFragmentStart)
        // Previous on the first page leaves the pager where it is.
        assertTrue(tap(activity, R.id.previousButton) is OnboardingFragmentStart)
        val last = lastPage(activity)
        assertTrue(last is OnboardingFragmentLast)

        // The image view on the last page acts as the agree button: it stores consent and starts
        // MainActivity.
        last.requireView().findViewById<View>(R.id.imageView).performClick()

        assertTrue(privacy.getBoolean("app_consent_v4_1", false))
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.dorrovel.batterymonitor.features.app.MainActivity", started.component!!.className)
    }

    @Test
    fun withConsentStoredItFinishesAtOnce() {
        // Committed synchronously before the activity is built, so its creation already sees
        // consent.
        privacy.edit().putBoolean("app_consent_v4_1", true).commit()
        // isFinishing right after setup shows the activity ended itself during creation.
        assertTrue(start().isFinishing)
    }

    @Test
    fun notificationsPageAsksForThePermission() {
        val activity = start()
        tap(activity, R.id.nextButton)
        // The second next tap lands on the third page, the one for notifications.
        val page = tap(activity, R.id.nextButton)
        assertTrue(page is OnboardingFragmentNotifications)
        val button = page.requireView().findViewById<View>(R.id.button)
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()

        val request = shadowOf(activity).lastRequestedPermission
        // The click asks for POST_NOTIFICATIONS alone; Robolectric records the request without
        // answering it.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
    }

    @Test
    fun lastPageOpensThePrivacyPolicyAndTheDisclaimer() {
        val activity = start()
        val last = lastPage(activity)

        last.requireView().findViewById<View>(R.id.secondButton).performClick()
        // The second button opens the privacy policy as an ACTION_VIEW intent on the address
        // checked below.
        val link = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://app-vendor.example/privacy.html", link.dataString)

        last.requireView().findViewById<View>(R.id.firstButton).performClick()
        // Idling lets the dialog fragment transaction commit before the dialog is looked up by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("DialogDisclaimer") as DialogDisclaimer
        assertTrue(dialog.dialog!!.isShowing)
        dialog.dialog!!.findViewById<View>(R.id.btnDisclaimerOk).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing the disclaimer with OK stores no consent and removes the dialog fragment.
        assertFalse(privacy.getBoolean("app_consent_v4_1", false))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("DialogDisclaimer") == null)
    }
}
