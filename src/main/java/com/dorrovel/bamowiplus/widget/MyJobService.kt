package com.dorrovel.bamowiplus.widget

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent

class MyJobService : JobService() {

    /**
     * Starts this version's WidgetService in the foreground; false: no work is left running.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        try { startForegroundService(Intent(this, WidgetService::class.java)) }
        catch (e: Exception) { }
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean = false
}
