package com.dorrovel.batterymonitor.features.settings.ui

import actions.DialogObserverAction
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import D3.ObserverAdapter
import dialogs.OptimizationDialogListener
import pickers.LoggingDurationPickerListener
import pickers.StartScreenPickerListener
import pickers.TemperatureUnitPickerListener
import pickers.ThemePickerListener
import settings.BaseActivity
import settings.SettingsContent
import settings.SettingsViewModel
import formatting.RectangularWidgetPrefs

/**
 * The Activity that houses the settings screen
 */
class SettingsActivity : BaseActivity(), ThemePickerListener, TemperatureUnitPickerListener,
    OptimizationDialogListener, LoggingDurationPickerListener, StartScreenPickerListener {

    lateinit var accessibilityManager: AccessibilityManager
    val viewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before setContent so the window is already set up edge to edge when the Compose
        // content is first laid out.
        enableEdgeToEdge()
        super.onCreate(
            savedInstanceState,
        )
        // Assigned on every onCreate, so reading this lateinit property before onCreate throws
        // instead of returning null.
        accessibilityManager =
            getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager

        // Observed with this activity as lifecycle owner, so optimization requests are delivered
        // only while the activity is started and the observer is dropped on destroy.
        viewModel.optimizationRequest.observe(this, ObserverAdapter(DialogObserverAction(12, this), 2))

        setContent {
            SettingsContent(
                this@SettingsActivity,
                viewModel
            )
        }
    }

    /**
     * Always finishes this screen and reports the navigation as handled, whatever the superclass
     * returned.
     */
    override fun onSupportNavigateUp(): Boolean {
        super.onSupportNavigateUp()
        finish()
        return true
    }

    /*
     * Callback called by the theme picker dialog fragment if the selection is confirmed.
     */
    override fun applyTheme(theme: Int) {
        // The theme is written with commit(), which blocks until it is on disk, before the view
        // model and night mode are updated.
        val prefs = viewModel.themePrefs
        val editor = prefs.edit()
        //store theme in shared preference
        editor.putInt("KEY_PREF_THEME", theme)
        editor.commit()
        viewModel.theme = theme

        try {
            //set light, dark or system default theme
            when (theme) {
                // 0 is light and 1 is dark; any other value, including 2, follows the system
                // setting.
                0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        } catch (e: Exception) {
            //failures when switching the night mode are ignored
        }
    }

    /**
     * Callback called by the temperature picker dialog fragment if the selection is confirmed.
     */
    override fun setTemperatureUnit(temperatureUnit: Int) {
        val prefs = viewModel.prefs
        val currentTempUnit = viewModel.temperatureUnit
        // With no current unit in the LiveData, nothing is written to preferences; only the
        // LiveData is updated below.
        if (currentTempUnit.value != null) {
            // Thresholds are converted only on a real unit change; picking the same unit again
            // just rewrites the stored unit.
            if (temperatureUnit != currentTempUnit.value) {
                //on temp unit change, automatically change notification temperature thresholds
                if (temperatureUnit == 1) {
                    // convert notification temperature thresholds from °C to °F,
                    // rounded to one decimal before rounding to a whole degree
                    val thresholdTempLow = (((prefs.getInt(
                        "KEY_PREF_NOTIF_TEMP_LOW",
                        15,
                    ).toFloat() * 1.8 + 32.0) * 10.0).roundToLong() / 10.0).toFloat().roundToInt()
                    // Example with defaults: 15 °C becomes 59.0 and so 59 °F, and 36 °C becomes
                    // 96.8 and so 97 °F.
                    val thresholdTempHigh = (((prefs.getInt(
                        "KEY_PREF_NOTIF_TEMP_HIGH",
                        36,
                    ).toFloat() * 1.8 + 32.0) * 10.0).roundToLong() / 10.0).toFloat().roundToInt()
                    // Converted values are clamped to 32..122 °F, the same bounds as 0..50 °C in
                    // the other branch.
                    prefs.edit(commit = true) {
                        putInt(
                            "KEY_PREF_NOTIF_TEMP_LOW",
                            if (thresholdTempLow < 32) 32 else thresholdTempLow,
                        )
                        putInt(
                            "KEY_PREF_NOTIF_TEMP_HIGH",
                            if (thresholdTempHigh > 122) 122 else thresholdTempHigh,
                        )
                    }
                } else {
                    // convert notification temperature thresholds from °F to °C,
                    // rounded to one decimal before rounding to a whole degree
                    val thresholdTempLow = (((prefs.getInt(
                        "KEY_PREF_NOTIF_TEMP_LOW",
                        60,
                    ).toFloat() - 32.0) / 1.8 * 10.0).roundToLong() / 10.0).toFloat().roundToInt()
                    // Example with defaults: 60 °F becomes 15.6 and so 16 °C, and 95 °F becomes
                    // 35.0 and so 35 °C.
                    val thresholdTempHigh = (((prefs.getInt(
                        "KEY_PREF_NOTIF_TEMP_HIGH",
                        95,
                    ).toFloat() - 32.0) / 1.8 * 10.0).roundToLong() / 10.0).toFloat().roundToInt()
                    // Converted values are clamped to 0..50 °C, the same bounds as 32..122 °F in
                    // the other branch.
                    prefs.edit(commit = true) {
                        putInt(
                            "KEY_PREF_NOTIF_TEMP_LOW",
                            if (thresholdTempLow < 0) 0 else thresholdTempLow,
                        )
                        putInt(
                            "KEY_PREF_NOTIF_TEMP_HIGH",
                            if (thresholdTempHigh > 50) 50 else thresholdTempHigh,
                        )
                    }
                }
            }
            // The unit is stored after the thresholds, so both are on disk in the new unit before
            // the LiveData changes.
            prefs.edit(commit = true) {
                putInt(
                    "KEY_PREF_TEMP_UNIT",
                    temperatureUnit,
                )
            }
        }
        //in any case, set new selected temperature unit as LiveData
        currentTempUnit.value = temperatureUnit
    }

    /**
     * Callback called by the logging duration picker dialog fragment if the selection is confirmed.
     */
    override fun setLogDuration(logDuration: Int) {
        viewModel.prefs.edit(commit = true) {
            putInt("MAS_KEY_PREF_LOG_DURATION", logDuration)
        }
    }

    /**
     * Callback called by the start screen picker dialog fragment if the selection is confirmed.
     */
    override fun setStartScreen(isChart: Boolean) {
        viewModel.themePrefs.edit(commit = true) {
            putBoolean("ASP_PREF_startScreenIsChart", isChart)
        }
    }

    /**
     * Callback called by the optimization dialog fragment if the confirmation button is pressed.
     */
    override fun onDialogPositiveClick(fragment: DialogFragment) {
        val intent = Intent()
        // If startActivity throws, for example because no activity handles the settings action, a
        // long toast is shown instead.
        if (this.getSystemService(POWER_SERVICE) as PowerManager? != null) {
            try {
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                startActivity(intent)
            } catch (e: Exception) {
                //display toast when battery optimization could not be set
                Toast.makeText(
                    this,
                    getString(R.string.requires_ignoring_battery_optimizations),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    companion object {
        const val DEFAULT_ZERO = 0
        private val APP_NAME = RectangularWidgetPrefs::class.simpleName
    }
}
