/*
 * Robolectric test that destroying WidgetService leaves job 1 pending and that running that job
 * starts WidgetService again, so the service comes back through JobServiceStartForegroundService.
 * It uses native graphics like WidgetServiceTest, since the service is created here.
 */
package com.dorrovel.batterymonitor.features.service.receivers

import android.Manifest
import android.app.Application
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.features.service.JobServiceStartForegroundService
import com.dorrovel.batterymonitor.features.service.WidgetService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class RestartBroadcastReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun stoppedServiceIsBroughtBackThroughTheJob() {
        // The scheduler is cached for the process; this test starts a new one.
        RestartBroadcastReceiver.jobScheduler = null
        // Granted before the service starts, as its notification needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Created, started and destroyed at once; the destruction is what must lead to the job.
        Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1).destroy()
        // Idling runs what the destruction posted to the main looper before the scheduler is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(1)!!
        assertEquals(JobServiceStartForegroundService::class.java.name, job.service.className)
        // The JobParameters comes from Robolectric's Shadow.newInstanceOf, since there is no real
        // job to take it from.
        Robolectric.buildService(JobServiceStartForegroundService::class.java).create().get().onStartJob(Shadow.newInstanceOf(JobParameters::class.java))
        // The job must start WidgetService itself.
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
