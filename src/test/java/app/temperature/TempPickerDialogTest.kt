/*
 * Runs a temperature-limit picker dialog end to end under Robolectric. A bare activity hosts a
 * preference screen holding the high and low limit preferences, and the dialog under test gets
 * that screen as its target fragment. The test sets a value on the NumberPicker found inside the
 * dialog and clicks the positive button. pick returns the picker's range and the preference
 * summary after the click. The single test checks that, with the unit preference set to "1", the
 * low picker spans 32 to 68, stores the chosen value and shows it with °F.
 */
package app.temperature

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.DialogPreference
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.dorrovel.bamowiplus.view.more.NumberPickerPreferenceTempHigh
import com.dorrovel.bamowiplus.view.more.NumberPickerPreferenceTempLow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TempPickerDialogTest {
    /**
     * Minimal preference screen from which the dialog resolves its DialogPreference by key. Both
     * limit preferences are added so either key can be used, and they are built with a null
     * attribute set so no XML layout is needed.
     */
    class Host : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceScreen = preferenceManager.createPreferenceScreen(requireContext()).apply {
                addPreference(NumberPickerPreferenceTempHigh(requireContext(), null).apply { key = "KEY_PREF_NOTIF_TEMP_HIGH" })
                addPreference(NumberPickerPreferenceTempLow(requireContext(), null).apply { key = "KEY_PREF_NOTIF_TEMP_LOW" })
            }
        }
    }

    /**
     * Depth-first search of the view tree for the first NumberPicker. It returns null when there
     * is none, and pick then fails on the !!.
     */
    private fun picker(view: View): NumberPicker? =
        view as? NumberPicker ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { picker(g.getChildAt(it)) } }

    /** Opens the dialog for key, picks value, confirms; returns the picker's range and the summary. */
    private fun pick(dialog: PreferenceDialogFragmentCompat, key: String, value: Int): Triple<Int, Int, CharSequence?> {
        // A fresh activity for each call, so every pick starts with an empty fragment manager.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = Host()
        // commitNow attaches the host at once, so its preferences exist before the dialog looks
        // one up.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The dialog reads its preference key from the "key" argument, so the key must be set
        // before show.
        dialog.arguments = Bundle().apply { putString("key", key) }
        // PreferenceDialogFragmentCompat resolves its preference through the target fragment,
        // which must implement DialogPreference.TargetFragment, as PreferenceFragmentCompat does.
        @Suppress("DEPRECATION") dialog.setTargetFragment(host, 0)
        dialog.show(activity.supportFragmentManager, "picker")
        // Runs the show transaction now, so dialog.dialog exists before it is cast.
        activity.supportFragmentManager.executePendingTransactions()
        val alert = dialog.dialog as AlertDialog
        val numberPicker = picker(alert.window!!.decorView)!!
        // Setting the value in code fires no value-change listener, so the dialog has to read
        // picker.value when the button is clicked.
        numberPicker.value = value
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the main looper run the work posted by the click, such as the dismissal and the
        // summary update, before they are read.
        ShadowLooper.idleMainLooper()
        // The range is read from the picker after the click, and the summary from the preference
        // the host holds under the same key.
        return Triple(numberPicker.minValue, numberPicker.maxValue, host.findPreference<DialogPreference>(key)!!.summary)
    }

    @Test
    fun lowPickerUsesFahrenheitRange() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
        // commit writes synchronously, so the unit is stored before the dialog reads it.
        prefs.edit().putString("KEY_PREF_TEMP_UNIT", "1").commit()
        val (min, max, summary) = pick(TempLowPickerDialog(), "KEY_PREF_NOTIF_TEMP_LOW", 50)
        assertEquals(32 to 68, min to max)
        // A default of 0 makes the check fail if nothing was persisted.
        assertEquals(50, prefs.getInt("KEY_PREF_NOTIF_TEMP_LOW", 0))
        assertEquals("50°F", summary.toString())
    }
}
