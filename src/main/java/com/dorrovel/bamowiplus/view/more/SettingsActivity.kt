/*
 * Hosts the app's settings screens in the R.id.settings container, starting with
 * SettingsListFragment and swapping in nested preference fragments as preferences request them.
 * Each nested screen goes on the back stack, and its title becomes the activity title. The title
 * is saved across recreation and reset to the default once the back stack is empty again.
 * GeneralFragment wires the optimization dialog, the night-mode choice and the temperature unit.
 * When the unit changes, it rewrites the stored low and high notification limits in the default
 * shared preferences into the new unit.
 */
package com.dorrovel.bamowiplus.view.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.temperature.OptimizeDialog
import com.dorrovel.batterymonitor.R
import kotlin.math.round
import kotlin.math.roundToInt

class SettingsActivity : AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, OptimizeDialog.OnboardingCallback {
    
    /**
     * Opens the system list of battery optimization exemptions. If startActivity throws, for
     * example because no screen handles the action, a notAvailable toast is shown instead.
     */
    override fun onOpenBatterySettings(dialog: DialogFragment) {
        var intent = Intent()
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager;
        try {
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.notAvailable), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The preference library calls this when a preference that declares a fragment class is
     * clicked, so pref.fragment is set here. Returning true tells the library that the navigation
     * has been handled.
     */
    override fun onPreferenceStartFragment(
            caller: PreferenceFragmentCompat,
            pref: Preference
    ): Boolean {
        // Instantiate the new Fragment
        val args = pref.extras
        val fragment = supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                pref.fragment!!
        ).apply {
            // The preference's extras become the new fragment's arguments, and the calling screen
            // is set as its target.
            arguments = args
            setTargetFragment(
                    caller,
                    0
            )
        }
        // Replace the existing Fragment with the new Fragment
        supportFragmentManager.beginTransaction().apply {
            replace(
                    R.id.settings,
                    fragment
            )
            // Keeping the transaction on the back stack lets Back and Up return to the calling
            // screen. The stack count also drives the title reset registered in onCreate.
            addToBackStack(null)
            commit()
        }
        // The activity title now shows the opened screen's title. onSaveInstanceState keeps it
        // across recreation.
        title = pref.title
        return true
    }

    override fun onCreate(
            savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // Only on first creation. After recreation the FragmentManager restores the fragments
        // itself, so adding the list again would replace the restored screen. The title, which the
        // fragments do not restore, comes from the saved bundle.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
              .apply {
                replace(
                  R.id.settings,
                  SettingsListFragment()
                )
                commit()
              }
        } else {
            title = savedInstanceState.getCharSequence(ACTIVITY_TITLE_KEY)
        }
        val fragmentManager = supportFragmentManager
        val backStackListener = FragmentManager.OnBackStackChangedListener {
            // Replacing screens never undoes the title, so once the user is back at the root list
            // the default title is set again.
            if (supportFragmentManager.backStackEntryCount == 0) title = getString(R.string.title_activity_settings)
        }
        fragmentManager.addOnBackStackChangedListener(backStackListener)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSaveInstanceState(
            outState: Bundle
    ) {
        super.onSaveInstanceState(outState)
        // Stores the current screen title for restoration in onCreate.
        outState.putCharSequence(ACTIVITY_TITLE_KEY, title)
    }

    override fun onSupportNavigateUp(): Boolean {
        // popBackStackImmediate returns false when only the root list is showing, so Up then
        // closes the activity.
        if (!supportFragmentManager.popBackStackImmediate()) {
            finish()
        }
        return true
    }

    @Keep
    class LoggingAndGraphFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(
                savedInstanceState: Bundle?,
                rootKey: String?
        ) {
            setPreferencesFromResource(R.xml.pref_logging_and_chart, rootKey)
        }
    }

    @Keep
    class GeneralFragment : PreferenceFragmentCompat() {

        var activeTempUnit = 0

        /**
         * Treats the stored limits as Fahrenheit (defaults 60 and 95) and converts with (F - 32) /
         * 1.8, rounded to one decimal and then to a whole number. For example, 60 gives 15.6 and
         * then 16, and 95 gives 35. The low limit is raised to at least 0 and the high limit
         * lowered to at most 50. No other bounds are applied.
         */
        private fun convertCurrentTempLimitsToCelsius() {
            val tempLowLimitFahr = (PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("KEY_PREF_NOTIF_TEMP_LOW", 60)).toFloat();
            val tempHighLimitFahr = (PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("KEY_PREF_NOTIF_TEMP_HIGH", 95)).toFloat();
            val tempLowLimitCels = (round((tempLowLimitFahr - 32.0) / 1.8 * 10) / 10.0).toFloat();
            val tempHighLimitCels = (round((tempHighLimitFahr - 32.0) / 1.8 * 10) / 10.0).toFloat();

            // Safe conversion (low limit at least 0 degrees, high limit at most 50 degrees)
            val newLowValue = if (tempLowLimitCels.roundToInt() < 0) { 0 } else { tempLowLimitCels.roundToInt() }
            val newHighValue = if (tempHighLimitCels.roundToInt() > 50) { 50 } else { tempHighLimitCels.roundToInt() }

            val editor = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            editor.putInt("KEY_PREF_NOTIF_TEMP_LOW", newLowValue)
            editor.putInt("KEY_PREF_NOTIF_TEMP_HIGH", newHighValue)
            // Both keys are written in one edit. apply saves them asynchronously.
            editor.apply()
        }

        /**
         * Treats the stored limits as Celsius (defaults 15 and 36) and converts with C * 1.8 + 32,
         * rounded the same way. For example, 15 gives 59 and 36 gives 96.8, which becomes 97. The
         * low limit is raised to at least 32 and the high limit lowered to at most 122.
         */
        private fun convertCurrentTempLimitsToFahrenheit() {
            val tempLowLimitCels = (PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("KEY_PREF_NOTIF_TEMP_LOW", 15)).toFloat();
            val tempHighLimitCels = (PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("KEY_PREF_NOTIF_TEMP_HIGH", 36)).toFloat();
            val tempLowLimitFahr = (round((tempLowLimitCels * 1.8 + 32.0) * 10) / 10.0).toFloat();
            val tempHighLimitFahr = (round((tempHighLimitCels * 1.8 + 32.0) * 10) / 10.0).toFloat();

            // Safe conversion (low limit at least 32 degrees, high limit at most 122 degrees)
            val newLowValue = if (tempLowLimitFahr.roundToInt() < 32) { 32 } else { tempLowLimitFahr.roundToInt() }
            val newHighValue = if (tempHighLimitFahr.roundToInt() > 122) { 122 } else { tempHighLimitFahr.roundToInt() }

            val editor = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            editor.putInt("KEY_PREF_NOTIF_TEMP_LOW", newLowValue)
            editor.putInt("KEY_PREF_NOTIF_TEMP_HIGH", newHighValue)
            editor.apply()
        }

        override fun onCreatePreferences(
                savedInstanceState: Bundle?,
                rootKey: String?
        ) {
            setPreferencesFromResource(R.xml.pref_general_settings, rootKey)
            // This local holds the last unit value seen ("0" by default). The unit listener
            // captures it, so picking the same unit again triggers no conversion.
            var activeTempUnit = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("KEY_PREF_TEMP_UNIT", "0");

            /* Go to Optimization (or check) Section */
            val optimizationPreference: Preference? = findPreference("KEY_PREF_OPTIMIZATION")
            if (optimizationPreference != null) {
                // Any exception from building or showing the dialog is swallowed, so the tap then
                // does nothing. Returning false leaves the click to the library's default
                // handling.
                optimizationPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                    try {
                        val dialog = OptimizeDialog(showCheckmarks = true)
                        dialog.show(requireActivity().supportFragmentManager, "optimizeInSettings")
                    } catch (e: Exception) { }
                    return@OnPreferenceClickListener false
                }
            } else {
                // Without the optimization entry its section header is hidden too
                val optimizationHeader: PreferenceCategory? = findPreference("KEY_PREF_HEADER_OPTIMIZATION")
                optimizationHeader?.isVisible = false
            }

            /* DayNight-Theme Switch */
            val themePreference: Preference? = findPreference("KEY_PREF_THEME")
            // "0" selects night mode off and "1" on. Any other value follows the system.
            themePreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                when (newValue.toString()) {
                    "0" -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                    "1" -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                    else -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    }
                }
                // Returning true lets the preference store the new value. The night mode is
                // applied at once.
                true
            }
            /* Temperature Unit Switch */
            val tempUnitPreference: Preference? = findPreference("KEY_PREF_TEMP_UNIT")
            // Change listeners run before the new value is saved, so the limits are converted
            // first. "1" converts the limits to Fahrenheit and any other value to Celsius.
            tempUnitPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                if(newValue != activeTempUnit){
                    if(newValue == "1") {
                        convertCurrentTempLimitsToFahrenheit()
                    } else {
                        convertCurrentTempLimitsToCelsius()
                    }
                    // Recording the new unit stops a later identical selection from converting the
                    // limits twice.
                    activeTempUnit = newValue.toString()
                }
                true
            }
        }
    }

    /**
     * Root list of settings, loaded from pref_settings_list. onCreate places it directly rather
     * than through the fragment factory.
     */
    class SettingsListFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(
                savedInstanceState: Bundle?,
                rootKey: String?
        ) {
            setPreferencesFromResource(R.xml.pref_settings_list, rootKey)
        }
    }

    companion object {
        const val REQUEST_CODE = 0
        /**
         * Bundle key under which the current activity title is saved and restored.
         */
        private const val ACTIVITY_TITLE_KEY = "settingsActivityTitle"
    }
}
