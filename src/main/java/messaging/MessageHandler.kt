package messaging

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorrovel.batterymonitor.features.service.WidgetService

/**
 * Receives the messages sent to WidgetService's Messenger by bound clients.
 */
class MessageHandler(val context: Context, val service: WidgetService) : Handler(Looper.getMainLooper())
