/*
 * Opens the alerts tab of MainActivity with consent preset and finds the preference list inside
 * AlertsFragmentHolder. It then walks the user path: turn notifications on, open the
 * high-temperature limit picker, choose a value and confirm. Finally it checks that the switch and
 * the limit were written to the default shared preferences and that the preference summary follows
 * the new value.
 */
package com.dorrovel.bamowiplus.view.alerts

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.TwoStatePreference
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.bamowiplus.MainActivity
import com.dorrovel.batterymonitor.FreshViewModelsRule
import com.dorrovel.batterymonitor.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.AlertsListFragment

@RunWith(RobolectricTestRunner::class)
class AlertsFragmentHolderTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    /**
     * Depth-first search for the first NumberPicker in the dialog's view tree; it returns null if
     * there is none.
     */
    private fun numberPicker(view: View): NumberPicker? =
        view as? NumberPicker ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { numberPicker(group.getChildAt(it)) } }

    @Test
    fun alertsTabStoresTheLimitsTheServiceReads() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        app.getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE).edit().putBoolean("consent", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the item starts a navigation that completes only after the main looper is
        // idled.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_alerts
        shadowOf(Looper.getMainLooper()).idle()
        // The holder is the nav host's current destination.
        val holder = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as AlertsFragmentHolder
        assertEquals(app.getString(R.string.title_alerts), holder.binding.tabLayout.getTabAt(0)!!.text)
        // single fails unless the holder's child manager holds exactly the list fragment at this
        // point.
        val list = holder.childFragmentManager.fragments.single() as AlertsListFragment

        // The click toggles the switch from its default off state, so true is expected below.
        list.findPreference<TwoStatePreference>("notify_switch")!!.performClick()
        val high = list.findPreference<Preference>("KEY_PREF_NOTIF_TEMP_HIGH")!!
        // Nothing stored yet: the summary and the picker show the limit the service uses (36 °C).
        assertEquals("36°C", high.summary)
        // The picker dialog is added to the holder's child fragment manager, so after idling it is
        // the last fragment there.
        high.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (holder.childFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
        val picker = numberPicker(dialog.window!!.decorView)!!
        assertEquals(36, picker.value)
        picker.value = 42
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertTrue(prefs.getBoolean("notify_switch", false))
        // A default of 0 makes an unsaved limit fail the check.
        assertEquals(42, prefs.getInt("KEY_PREF_NOTIF_TEMP_HIGH", 0))
        assertEquals("42°C", high.summary)
    }
}
