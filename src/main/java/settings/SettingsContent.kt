/*
 * Draws the settings screen as a Compose list whose rows each open a picker DialogFragment on the
 * activity's fragment manager, handing it the current value from SettingsViewModel. The last row
 * only sets the view model's optimizationRequest flag. The values come from three places: the
 * theme field loaded once when the view model was made, the two preference files read at click
 * time, and the temperature-unit LiveData.
 */
package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.settings.ui.SettingsActivity
import com.dorrovel.batterymonitor.features.settings.ui.dialogs.DialogLogDurationPicker
import com.dorrovel.batterymonitor.features.settings.ui.dialogs.DialogStartScreenPicker
import com.dorrovel.batterymonitor.features.settings.ui.dialogs.DialogTemperatureUnitPicker
import com.dorrovel.batterymonitor.features.settings.ui.dialogs.DialogThemePicker

/**
 * The settings list: each entry opens its picker with the stored value, the last one asks for
 * the battery optimisation dialog.
 */
@Composable
fun SettingsContent(activity: SettingsActivity, viewModel: SettingsViewModel) {
    // Passes the current value under the same key the picker stores and reuses that key as the
    // fragment tag. The picker must read the value with the matching type: Int for theme, unit and
    // duration, and Boolean for the start screen.
    fun show(picker: DialogFragment, key: String, value: Any) {
        picker.arguments = bundleOf(key to value)
        picker.show(activity.supportFragmentManager, key)
    }

    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.systemBarsPadding()) {
                Text(
                    stringResource(R.string.title_activity_settings),
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.titleLarge
                )
                SettingsItem(stringResource(R.string.settings_item_title_theme)) {
                    // viewModel.theme holds the value read when the view model was created, with a
                    // default of 2, so reopening the picker shows that field's value rather than a
                    // fresh read of the preferences.
                    show(DialogThemePicker(), "KEY_PREF_THEME", viewModel.theme)
                }
                SettingsItem(stringResource(R.string.settings_item_title_start_screen)) {
                    show(
                        DialogStartScreenPicker(), "ASP_PREF_startScreenIsChart",
                        viewModel.themePrefs.getBoolean("ASP_PREF_startScreenIsChart", false)
                    )
                }
                SettingsItem(stringResource(R.string.settings_item_title_temp_unit)) {
                    // Falls back to 0 when the LiveData holds null, which matches the default the
                    // view model reads.
                    show(DialogTemperatureUnitPicker(), "KEY_PREF_TEMP_UNIT", viewModel.temperatureUnit.value ?: 0)
                }
                SettingsItem(stringResource(R.string.settings_item_title_log_duration)) {
                    // Read fresh from the alert preferences on every click, giving 3 when nothing
                    // is stored.
                    show(
                        DialogLogDurationPicker(), "MAS_KEY_PREF_LOG_DURATION",
                        viewModel.prefs.getInt("MAS_KEY_PREF_LOG_DURATION", 3)
                    )
                }
                SettingsItem(stringResource(R.string.optimization_warning)) {
                    viewModel.optimizationRequest.value = true
                }
            }
        }
    }
}

@Composable
private fun SettingsItem(title: String, onClick: () -> Unit) {
    ListItem(headlineContent = { Text(title) }, modifier = Modifier.clickable(onClick = onClick))
}
