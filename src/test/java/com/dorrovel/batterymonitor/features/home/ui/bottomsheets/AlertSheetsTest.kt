/*
 * Robolectric tests for the alert bottom sheets opened from HomeFragment's alert icons. startHome
 * runs before each test to store consent, build MainActivity and keep the Home fragment. Each test
 * clicks an icon and then drives the Compose sheet: switchOn toggles the first toggleable node,
 * and pick opens a row's number dialog, sets its NumberPicker and confirms. The asserts read the
 * mas preferences and the texts shown in the sheet or on Home.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets

import com.dorrovel.batterymonitor.FreshViewModelsRule
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.home.ui.HomeFragment
import com.dorrovel.batterymonitor.features.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AlertSheetsTest {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The sheets store their switches and limits in this mas preference file.
     */
    private val mas = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("com.dorrovel.bamowiplus.mas", Context.MODE_PRIVATE)
    private lateinit var home: HomeFragment

    @Before
    fun startHome() {
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE)
            .edit().putBoolean("app_consent_v4_1", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    // the sheet's first switch turns its alert on
    private fun switchOn() = compose.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)

    /**
     * row is the visible label of a sheet row. Tapping it opens an AlertDialog in the View system,
     * which is why ShadowDialog finds it and not the compose rule.
     */
    private fun pick(row: String, value: Int) {
        compose.onNodeWithText(row).performClick()
        compose.waitForIdle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<NumberPicker>(R.id.percent_picker)!!.value = value
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper applies the confirmed value, and waitForIdle then lets the sheet
        // recompose with it.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    @Test
    fun lowBatterySheetStoresThePickedLimitAndRepeatStep() {
        home.binding!!.ivLowBatAlert.performClick()
        compose.waitForIdle()
        // The alert is switched on before the limits are picked, and the test expects all three
        // values stored.
        switchOn()
        pick("Alert at", 20)
        pick("Repeat every", 5)
        assertEquals(true, mas.getBoolean("KEY_PREF_NOTIF_LOW_BAT_ALERT", false))
        assertEquals(20, mas.getInt("KEY_PREF_NOTIF_LOW_BAT_LIMIT", 0))
        assertEquals(5, mas.getInt("KEY_PREF_NOTIF_LOW_BAT_REPEAT_PERCENT", 0))
        // The picked limit and repeat step must both be shown in the sheet, as 20% and 5%.
        compose.onNodeWithText("20%").assertExists()
        compose.onNodeWithText("5%").assertExists()
    }

    @Test
    fun temperatureSheetStoresThePickedLimits() {
        home.binding!!.ivTempAlert.performClick()
        compose.waitForIdle()
        // The sheet already shows 15°C before any pick.
        compose.onNodeWithText("15\u00b0C").assertExists()
        pick("Low temperature", 5)
        pick("High temperature", 42)
        // Both temperature limits are stored as whole degrees, exactly as picked.
        assertEquals(5, mas.getInt("KEY_PREF_NOTIF_TEMP_LOW", 0))
        assertEquals(42, mas.getInt("KEY_PREF_NOTIF_TEMP_HIGH", 0))
        compose.onNodeWithText("5\u00b0C").assertExists()
        compose.onNodeWithText("42\u00b0C").assertExists()
    }

    @Test
    fun chargingSheetSwitchesTheAlarmOnAtEightyPercent() {
        home.binding!!.ivChargeAlarm.performClick()
        compose.waitForIdle()
        // Only the switch is touched here, yet 80 is expected as the stored limit and as the Home
        // label, so switching on alone sets it.
        switchOn()
        compose.waitForIdle()
        // Idling the main looper lets the Home fragment's view pick up the change before its text
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(80, mas.getInt("KEY_PREF_CHARGE_ALARM_LIMIT", 0))
        assertEquals("80%", home.binding!!.tvChargeAlarmValue.text.toString())
    }
}
