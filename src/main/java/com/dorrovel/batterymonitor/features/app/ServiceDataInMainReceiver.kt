package com.dorrovel.batterymonitor.features.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A [BroadcastReceiver] for data sent by the battery monitor service.
 *
 * It reads the battery current from the received intent.
 */
class ServiceDataInMainReceiver : BroadcastReceiver() {
    /**
     * Called when a new broadcast is received.
     * Reads the current battery information from the intent extras.
     *
     * @param context The context in which the receiver is running.
     * @param intent The intent being received, containing the battery data.
     */
    override fun onReceive(context: Context, intent: Intent) {
        /* Current */
        val battInfoCurrentNow:Int = intent.getIntExtra("current",0)
    }
}
