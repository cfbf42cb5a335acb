/*
 * Runs as a scheduled job that asks the system to start WidgetService as a foreground service,
 * then reports the job as finished.
 */
package com.dorrovel.batterymonitor.features.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent

class JobServiceStartForegroundService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val startIntent = Intent(this, WidgetService::class.java)
        // A failure to start the service is ignored
        try { startForegroundService(startIntent) }
        catch (e: Exception) { }
        // Returning false means no work continues after this call, so the job ends at once.
        return false
    }

    /**
     * Returning false means a stopped job is not rescheduled.
     */
    override fun onStopJob(params: JobParameters): Boolean = false
}
