/*
 * Mirrors the binding's state into the main activity's serviceMessenger and serviceBound fields.
 */
package D3

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Messenger
import com.dorrovel.batterymonitor.features.app.MainActivity

/**
 * Keeps the messenger of the bound WidgetService.
 */
class WidgetServiceConnection(val kind: Int, val activity: MainActivity) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A null binder yields a null messenger even though serviceBound becomes true.
        activity.serviceMessenger = service?.let { Messenger(it) }
        activity.serviceBound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Both fields are cleared when the service's process goes away, while the binding itself
        // stays registered.
        activity.serviceMessenger = null
        activity.serviceBound = false
    }
}
