/*
 * Fills the masPrefs field of an activity once its context becomes available. The preferences come
 * from the singleton component, reached through the activity's generated ActivityComponentImpl.
 * Kind 7 handles StatusNotificationConfigActivity, and every other kind handles
 * SetupCurrentActivity.
 */
package listeners

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity
import com.dorrovel.batterymonitor.features.batteryidentification.ui.SetupCurrentActivity
import com.dorrovel.batterymonitor.features.statusnotification.StatusNotificationConfigActivity
import di.ActivityComponentImpl

/**
 * Injects the activity once a context is available (kind 1: SetupCurrentActivity's masPrefs, kind 7:
 * StatusNotificationConfigActivity's masPrefs).
 */
class ContextAvailableListener(val activity: AppCompatActivity, val kind: Int) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        if (kind == 7) {
            val activity = activity as StatusNotificationConfigActivity
            // The injected flag turns a repeated callback into a no-op, so the preferences are
            // fetched only once per activity instance.
            if (!activity.injected) {
                activity.injected = true
                activity.masPrefs = (activity.generatedComponent() as ActivityComponentImpl).singletonComponent.masPrefsProvider.get()
            }
            return
        }
        // Every kind other than 7 lands here, so kind must match the activity's type or this cast
        // throws a ClassCastException.
        val activity = activity as SetupCurrentActivity
        if (!activity.injected) {
            activity.injected = true
            activity.masPrefs = (activity.generatedComponent() as ActivityComponentImpl).singletonComponent.masPrefsProvider.get()
        }
    }
}
