package com.dorrovel.bamowiplus.view.more

import android.content.Intent
import android.widget.Button
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldMoreScreensTest {
    @Test
    fun aboutShowsTheVersionAndOpensTheDisclaimer() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val about = activity.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        assertEquals("3.5.0 - Google Play (Build 324)", about.findPreference<Preference>("HELP_PREF_APP_VERSION")!!.summary)
        about.findPreference<Preference>("HELP_PREF_DISCLAIMER")!!.performClick()
        assertEquals(DisclaimerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        about.findPreference<Preference>("HELP_PREF_OPEN_SOURCE")!!.performClick()
        assertEquals(OpenSourceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun openSourceButtonOpensTheLicenceList() {
        val activity = Robolectric.buildActivity(OpenSourceActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btMoreLicenses).performClick()
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun exportPickerAsksForACsvFile() {
        val activity = Robolectric.buildActivity(ExportActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btDirPick).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(120, started.requestCode)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
        assertTrue(started.intent.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("Bamowi_\\d{6}_\\d{4}\\.csv")))
    }

    @Test
    fun disclaimerShowsItsText() {
        val activity = Robolectric.buildActivity(DisclaimerActivity::class.java).setup().get()
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.textDisclaimer1).text.isNotEmpty())
    }
}
