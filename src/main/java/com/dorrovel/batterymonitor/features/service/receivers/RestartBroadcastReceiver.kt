/*
 * Schedules the job that starts the foreground service whenever it receives any broadcast. It does
 * not check the action. The cached JobScheduler in its companion is also used by
 * OnStartUpReceiver.
 */
package com.dorrovel.batterymonitor.features.service.receivers

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dorrovel.batterymonitor.features.service.JobServiceStartForegroundService
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RestartBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The scheduler is fetched lazily and kept in a static field for later calls from either
        // receiver.
        if (jobScheduler == null)
            jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        val componentName = ComponentName(context, JobServiceStartForegroundService::class.java)
        // Job ID 1 matches OnStartUpReceiver, so repeated broadcasts replace the pending job
        // instead of adding more.
        val jobInfo = JobInfo.Builder(1,componentName)
            .setOverrideDeadline(0)
            .setPersisted(true)
            .build()
        jobScheduler!!.schedule(jobInfo)
    }

    companion object {
         /**
          * Shared mutable cache, written by whichever receiver runs first.
          */
         var jobScheduler: JobScheduler? = null
    }
}
