package com.dorrovel.bamowiplus.widget

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Job scheduled by OnStartUpReceiver and RestartBroadcastReceiver: starts WidgetService.
 */
class MyJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        ContextCompat.startForegroundService(this, Intent(this, WidgetService::class.java))
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
