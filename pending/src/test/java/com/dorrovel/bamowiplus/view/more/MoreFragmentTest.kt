package com.dorrovel.bamowiplus.view.more

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import com.dorrovel.bamowiplus.help.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    @Test
    fun entriesOpenTheirScreens() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val more = MoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        for ((key, screen) in listOf("MORE_TUTORIAL" to TutorialActivity::class.java, "MORE_SETTINGS" to SettingsActivity::class.java,
                "KEY_PREF_EXPORT" to ExportActivity::class.java, "HELP_PREF_MORE_ABOUT" to AboutActivity::class.java)) {
            more.findPreference<Preference>(key)!!.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
