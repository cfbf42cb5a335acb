package com.dorrovel.bamowiplus.widget

import android.app.Application
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnStartUpReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun bootSchedulesTheJobThatStartsTheService() {
        RestartBroadcastReceiver.jobScheduler = null
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, OnStartUpReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(1)!!
        assertEquals(ComponentName(app, MyJobService::class.java), job.service)

        val service = Robolectric.buildService(MyJobService::class.java).create().get()
        service.onStartJob(null)
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
