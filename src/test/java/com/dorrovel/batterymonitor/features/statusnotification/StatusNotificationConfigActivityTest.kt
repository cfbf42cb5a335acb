/*
 * Robolectric tests for the status notification settings screen. Each test opens the activity
 * through `open`, works its views, then reads back the "mas" preferences file, the screen's own
 * views or, in the first test, the notification with id 1241 that a started WidgetService has
 * posted. In that test the service must be running and must have received a battery broadcast
 * before the setting is clicked, so the notification title can be rebuilt from a real reading.
 */
package com.dorrovel.batterymonitor.features.statusnotification

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.features.service.WidgetService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

// The service draws its status icon as text into a bitmap: that needs real text measuring.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class StatusNotificationConfigActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The preferences file the screen writes its settings to; the tests read it directly to see
     * what was stored.
     */
    private val mas = app.getSharedPreferences("com.dorrovel.bamowiplus.mas", Context.MODE_PRIVATE)

    /**
     * A null `pro` leaves the extra out entirely rather than putting false; setup() takes the
     * activity through create, start and resume before it is returned.
     */
    private fun open(pro: Boolean?): StatusNotificationConfigActivity {
        val intent = Intent(app, StatusNotificationConfigActivity::class.java)
        if (pro != null) intent.putExtra("pro", pro)
        return Robolectric.buildActivity(StatusNotificationConfigActivity::class.java, intent).setup().get()
    }

    @Test
    fun toggledTitleItemIsStoredAndShownByTheRunningService() {
        // Granted before the service starts so it is allowed to post the notification read back
        // further down.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1)
        // Temperature is in tenths of a degree and voltage in millivolts: 455 appears as 45.5°C
        // and 3712 as 3.712V in the expected title, and with one reading both temperatures are
        // 45.5°C.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("temperature", 455)
            .putExtra("voltage", 3712).putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING))
        // Runs the queued main-looper work, so the broadcast reaches the service before the screen
        // opens.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = open(true)
        // The title items sit in the advanced section, which is only clickable here because the
        // activity was opened with pro set to true.
        assertTrue(activity.binding.advancedFeatures.isEnabled)

        activity.binding.chkVoltageTitle.performClick()
        // Lets the preference change reach the service and the notification be reposted before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(mas.getBoolean("MAS_PREF_statusNotif_TitleVoltage", false))
        assertEquals("45.5\u00b0C ~ 45.5\u00b0C  \u2022  15%  \u2022  3.712V",
            shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1241)
                .extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The preview is built from fixed sample values (19.2°C to 38.5°C, 75%, 4.125V), not from
        // the broadcast reading of 45.5°C, 15% and 3.712V.
        assertEquals("19.2\u00b0C ~ 38.5\u00b0C  \u2022  75%  \u2022  4.125V", activity.binding.textPreview.text.toString())
    }

    @Test
    fun withoutProTheAdvancedFeaturesStayDisabled() {
        val activity = open(null)
        assertFalse(activity.binding.advancedFeatures.isEnabled)
        assertEquals(View.VISIBLE, activity.binding.advancedFeaturesDesc.visibility)
    }

    @Test
    fun fontSizeIsStoredAndDefaultsRemoveTheChoices() {
        val activity = open(null)
        // The value is stored while the slider is set, with no looper idling; reading it with a
        // default of 0 tells a stored 8 apart from a missing key.
        activity.binding.fontSizeSlider.value = 8f
        assertEquals(8, mas.getInt("MAS_PREF_statusNotif_FontSize", 0))
        assertEquals("8", activity.binding.fontSizeText.text.toString())

        activity.binding.defaultsBtn.performClick()

        // The defaults button removes the key instead of writing a default value into it.
        assertFalse(mas.contains("MAS_PREF_statusNotif_FontSize"))
    }
}
