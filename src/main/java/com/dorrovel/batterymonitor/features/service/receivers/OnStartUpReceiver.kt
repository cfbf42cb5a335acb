/*
 * Reacts to boot, app update and power-connected broadcasts by scheduling the job that starts the
 * foreground service. After a boot it also sends ServiceDataReceiver a screen-state record. The
 * JobScheduler is cached in RestartBroadcastReceiver's companion, so both receivers share one
 * lazily fetched instance.
 */
package com.dorrovel.batterymonitor.features.service.receivers

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dorrovel.batterymonitor.features.service.JobServiceStartForegroundService

class OnStartUpReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED
            || intent.action == Intent.ACTION_MY_PACKAGE_REPLACED
            || intent.action == Intent.ACTION_POWER_CONNECTED
        ) {

            // The scheduler is fetched only the first time and shared through the other receiver's
            // static field.
            if (RestartBroadcastReceiver.jobScheduler == null)
                RestartBroadcastReceiver.jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            val componentName = ComponentName(context, JobServiceStartForegroundService::class.java)
            // It uses the same job ID 1 and settings as RestartBroadcastReceiver, so scheduling
            // replaces any pending job with that ID. A deadline of 0 makes the job run as soon as
            // possible, and setPersisted keeps it across reboots.
            val jobInfo = JobInfo.Builder(1,componentName)
                .setOverrideDeadline(0)
                .setPersisted(true)
                .build()
            RestartBroadcastReceiver.jobScheduler!!.schedule(jobInfo)
        }

        if(intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // An explicit component is set, so only ServiceDataReceiver gets this intent. Type 4
            // sends it to the screenState branch, and the level value is passed as given.
            val batteryDataIntent = Intent()
            batteryDataIntent.action = "com.dorrovel.batterymonitor.service.data"
            batteryDataIntent.putExtra("type", 4)
            batteryDataIntent.putExtra("timestamp", System.currentTimeMillis())
            batteryDataIntent.putExtra("screenOn", true)
            batteryDataIntent.putExtra("level", 299)
            batteryDataIntent.putExtra("charging", false)
            batteryDataIntent.component = ComponentName(context, ServiceDataReceiver::class.java)
            context.sendBroadcast(batteryDataIntent)
        }
    }
}
