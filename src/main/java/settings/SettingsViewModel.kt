package settings

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent

/**
 * The settings screen's state: the app settings file (theme, start screen) and the alert settings
 * file (temperature unit, logging duration) the rest of the app reads.
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val component =
        (application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent

    val themePrefs: SharedPreferences = component.appPreferencesProvider.get()

    val prefs: SharedPreferences = component.masPrefsProvider.get()

    var theme = themePrefs.getInt("KEY_PREF_THEME", 2)

    val temperatureUnit = MutableLiveData(prefs.getInt("KEY_PREF_TEMP_UNIT", 0))

    val optimizationRequest = MutableLiveData(false)
}
