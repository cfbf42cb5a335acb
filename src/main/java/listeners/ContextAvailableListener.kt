package listeners

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import com.dorrovel.batterymonitor.features.batteryidentification.ui.SetupCurrentActivity
import di.ActivityComponentImpl

/**
 * Injects the activity once a context is available (kind 1: SetupCurrentActivity's masPrefs).
 */
class ContextAvailableListener(val activity: SetupCurrentActivity, val kind: Int) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        if (!activity.injected) {
            activity.injected = true
            activity.masPrefs = (activity.generatedComponent() as ActivityComponentImpl).singletonComponent.masPrefsProvider.get()
        }
    }
}
