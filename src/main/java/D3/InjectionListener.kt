/*
 * Copies four preference objects from the singleton component's providers into the main activity
 * the first time a context becomes available, guarded by the activity's injected flag.
 */
package D3

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import com.dorrovel.batterymonitor.features.app.MainActivity
import di.ActivityComponentImpl

/**
 * Injects the activity once a context is available: its preferences come from the singleton
 * component's providers.
 */
class InjectionListener(val activity: MainActivity, val kind: Int) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        // The flag is set before the providers run, so later context callbacks on the same
        // activity return at once and each provider is asked only once.
        if (!activity.injected) {
            activity.injected = true
            // The cast throws ClassCastException if the generated component is not an
            // ActivityComponentImpl.
            val component = (activity.generatedComponent() as ActivityComponentImpl).singletonComponent
            activity.mppPrefs = component.mppPrefsProvider.get()
            activity.sharedPrefs = component.masPrefsProvider.get()
            activity.aspPrefs = component.appPreferencesProvider.get()
            activity.privacyPrefs = component.privacyPrefsProvider.get()
        }
    }
}
