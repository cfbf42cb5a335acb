/*
 * Robolectric tests for RewardedFragment placed over MainActivity's content. The end of the
 * ad-free time is a millisecond timestamp in the privacy preferences, and the screen shows what is
 * left of it in whole hours. With no ad loaded, tapping the button only shows an error and changes
 * neither that timestamp nor the widget renderer's premium flag.
 */
package com.dorrovel.batterymonitor.features.rewarded

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import circlewidget.CircleWidgetRenderer
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardedFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val privacy = app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE)

    private fun show(): MainActivity {
        // Consent is stored first so MainActivity is built as for a user who has already agreed.
        privacy.edit().putBoolean("app_consent_v4_1", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously; the idle after it runs anything the fragment
        // posted to the main looper.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, RewardedFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Walks the view tree depth first and gathers the text of every TextView, so a message can be
     * found without knowing its view id.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsTheAdFreeTimeLeftInWholeHoursRoundedUp() {
        // 90 minutes ahead is 1.5 hours left, which rounds up to the 2 the screen must show;
        // rounding down would give 1.
        privacy.edit().putLong("REWARDED_TIMESTAMP", System.currentTimeMillis() + 90 * 60_000L).commit()
        val activity = show()
        assertEquals(app.getString(R.string.hours_to_loss, "2"),
            activity.findViewById<TextView>(R.id.textTimestamp).text.toString())
    }

    @Test
    fun withNoAdLoadedTheButtonGrantsNothing() {
        val activity = show()
        activity.findViewById<View>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The error message may be in any view of the window, so the whole decor view is searched.
        assertTrue(texts(activity.window.decorView).contains(app.getString(R.string.error_loading_reward)))
        // contains instead of a read with a default, so any stored timestamp at all would count as
        // a grant.
        assertFalse(privacy.contains("REWARDED_TIMESTAMP"))
        assertFalse(CircleWidgetRenderer.isPremium)
    }
}
