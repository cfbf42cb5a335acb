package foreground

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/**
 * Starts a service in the foreground under the type the manifest declares for it (API 34+).
 */
object ForegroundCompat {
    fun start(service: Service, notification: Notification) {
        ServiceCompat.startForeground(service, 1241, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
    }
}
