/*
 * Robolectric test that adds DebugSettingsFragment straight into MainActivity's content view,
 * after storing consent, and checks the activity title and that the PREF_DEBUG_RESTART preference
 * exists.
 */
package com.dorrovel.batterymonitor.features.debug

import android.content.Context
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.features.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugSettingsFragmentTest {
    @Test
    fun showsTheDebugSettings() {
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit()
            .putBoolean("app_consent_v4_1", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = DebugSettingsFragment()
        // commitNow attaches and creates the fragment synchronously, so the title and the
        // preference screen are in place for the asserts right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("Debug Settings", activity.title)
        // findPreference returns null when no preference has that key, and assertNotNull turns
        // that into a failure.
        assertNotNull(fragment.findPreference<Preference>("PREF_DEBUG_RESTART"))
    }
}
