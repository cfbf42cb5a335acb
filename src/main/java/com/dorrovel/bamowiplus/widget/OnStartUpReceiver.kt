package com.dorrovel.bamowiplus.widget

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class OnStartUpReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // All other broadcasts are ignored.
        if (Intent.ACTION_BOOT_COMPLETED == intent.action || Intent.ACTION_MY_PACKAGE_REPLACED == intent.action) {
            if (RestartBroadcastReceiver.jobScheduler == null) {
                RestartBroadcastReceiver.jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            }
            val cn = ComponentName(context, MyJobService::class.java)
            // Job id 2 matches RestartBroadcastReceiver, so rescheduling replaces the job rather
            // than adding another. A zero deadline runs it at once, and persisting keeps it across
            // reboots.
            val jobInfo = JobInfo.Builder(2, cn).setOverrideDeadline(0).setPersisted(true).build()
            RestartBroadcastReceiver.jobScheduler!!.schedule(jobInfo)
        }
    }
}
