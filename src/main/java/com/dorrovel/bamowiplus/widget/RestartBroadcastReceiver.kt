package com.dorrovel.bamowiplus.widget

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class RestartBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Reschedules the job for any broadcast it receives.
        scheduleJob(context)
    }

    companion object {
        /**
         * Cached on first use and shared with OnStartUpReceiver.
         */
        var jobScheduler: JobScheduler? = null

        fun scheduleJob(context: Context) {
            if (jobScheduler == null) {
                jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            }
            val cn = ComponentName(context, MyJobService::class.java)
            // A fixed id 2 means each call replaces the pending job. The zero deadline makes it
            // run as soon as possible.
            val jobInfo = JobInfo.Builder(2, cn).setOverrideDeadline(0).setPersisted(true).build()
            jobScheduler!!.schedule(jobInfo)
        }
    }
}
