/*
 * Opens the More tab of MainActivity and follows its entries. click presses a preference and
 * returns the intent the activity recorded, and start checks that intent's target and builds the
 * activity from it. The tests check where each entry leads, including the screens reached from the
 * about list. They also check that the export screen writes the stored battery log as CSV to a
 * document picked through the system, and that the about and export screens show their manifest
 * label and an up button that finishes them.
 */
package com.dorrovel.bamowiplus.view.more

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.bamowiplus.MainActivity
import com.dorrovel.bamowiplus.db.AppDatabase
import com.dorrovel.bamowiplus.help.HelpActivity
import com.dorrovel.bamowiplus.help.TutorialActivity
import com.dorrovel.batterymonitor.FreshViewModelsRule
import com.dorrovel.batterymonitor.R
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import entity.BatteryLogEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.BatteryDao
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun openMore(): MoreFragment {
        // Consent is stored first so MainActivity opens its tabs rather than the onboarding.
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit().putBoolean("consent", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as MoreFragment
    }

    private fun click(screen: PreferenceFragmentCompat, key: String): Intent {
        screen.findPreference<Preference>(key)!!.performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each click's intent is
        // read once, in order.
        return shadowOf(screen.requireActivity()).nextStartedActivity
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T {
        // The component check fails the test before an unexpected activity is built.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun eachEntryOpensItsScreen() {
        val more = openMore()
        assertEquals(TutorialActivity::class.java.name, click(more, "MORE_TUTORIAL").component!!.className)
        assertEquals(HelpActivity::class.java.name, click(more, "HELP_PREF_MANUAL").component!!.className)
        assertEquals(SettingsActivity::class.java.name, click(more, "MORE_SETTINGS").component!!.className)
        assertEquals(ExportActivity::class.java.name, click(more, "KEY_PREF_EXPORT").component!!.className)
        // Entries that leave the app are checked by their intent action only.
        assertEquals(Intent.ACTION_SENDTO, click(more, "HELP_PREF_SEND_FEEDBACK").action)
        assertEquals(Intent.ACTION_CHOOSER, click(more, "HELP_PREF_SHARE_APP").action)
        assertEquals(Intent.ACTION_VIEW, click(more, "HELP_PREF_VISIT_IN_PLAY_STORE").action)

        // The about screen hosts its own preference list in R.id.settings, and its entries are
        // clicked through the same helper.
        val about = start(AboutActivity::class.java, click(more, "HELP_PREF_MORE_ABOUT"))
        val aboutList = about.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        assertEquals("3.5.0 - Google Play (Build 324)", aboutList.findPreference<Preference>("HELP_PREF_APP_VERSION")!!.summary)
        assertEquals(Uri.parse("https://app-vendor.example/privacy.html"), click(aboutList, "HELP_PREF_PRIVACY_POLICY").data)

        // The disclaimer and open-source screens are started from intents recorded on the about
        // list's activity.
        val disclaimer = start(DisclaimerActivity::class.java, click(aboutList, "HELP_PREF_DISCLAIMER"))
        disclaimer.findViewById<android.view.View>(R.id.tvFeedbackMailLink).performClick()
        assertEquals(Intent.ACTION_SENDTO, shadowOf(disclaimer).nextStartedActivity.action)

        val openSource = start(OpenSourceActivity::class.java, click(aboutList, "HELP_PREF_OPEN_SOURCE"))
        openSource.findViewById<Button>(R.id.btMoreLicenses).performClick()
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(openSource).nextStartedActivity.component!!.className)
    }

    @Test
    fun exportWritesTheStoredLogAsCsvToThePickedFile() {
        val dao = BatteryDao.getInstance(app).database.sessionDao()
        // Inserts one row on the executor the app reads from, waiting with get() so the row exists
        // before the export starts.
        AppDatabase.ioExecutor.submit { dao.insertSession(BatteryLogEntry(0, 1000L, 55, 301, 3900, "")) }.get()
        val export = start(ExportActivity::class.java, click(openMore(), "KEY_PREF_EXPORT"))
        export.findViewById<Button>(R.id.btDirPick).performClick()
        // The button starts a create-document activity for a result, which Robolectric records
        // instead of launching.
        val picker = shadowOf(export).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)

        val uri = Uri.parse("content://documents/log.csv")
        val file = ByteArrayOutputStream()
        // Robolectric routes writes to this content URI into the in-memory stream, so the CSV can
        // be read back.
        shadowOf(app.contentResolver).registerOutputStream(uri, file)
        // Delivers RESULT_OK with the chosen URI, as the system picker would.
        shadowOf(export).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The file is written asynchronously, so the test polls for up to 5 s until bytes arrive,
        // idling the main looper between tries.
        val until = System.currentTimeMillis() + 5000
        while (file.size() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val csv = file.toString()
        // The row check expects the inserted entry's raw values, 301 tenths of a degree and 3900
        // mV, separated by a comma and a space.
        assertTrue(csv, csv.startsWith("timestamp, level, temperature (deka degree Celsius), voltage (mV)\n"))
        assertTrue(csv, csv.contains("\n1000, 55, 301, 3900\n"))
    }

    @Test
    fun aboutAndExportShowTheirTitleAndAnUpButtonThatClosesThem() {
        val more = openMore()
        for ((key, screen) in listOf("HELP_PREF_MORE_ABOUT" to AboutActivity::class.java, "KEY_PREF_EXPORT" to ExportActivity::class.java)) {
            val activity = start(screen, click(more, key))
            val bar = activity.supportActionBar!!
            // The action bar title must equal the activity's label from the manifest.
            assertEquals(app.packageManager.getActivityInfo(activity.componentName, 0).loadLabel(app.packageManager), bar.title)
            // Up is enabled when DISPLAY_HOME_AS_UP is among the display options.
            assertTrue(bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
            // android.R.id.home is the up button's id; clicking it must finish the activity.
            shadowOf(activity).clickMenuItem(android.R.id.home)
            assertTrue(activity.isFinishing)
        }
    }
}
