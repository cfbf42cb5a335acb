/*
 * Robolectric tests for the three home-screen widget providers and their configure screens. A
 * widget is created in the shadow AppWidgetManager, battery state is sent as a broadcast, and the
 * provider is handed an update, options or delete intent through `send`; the result is read from
 * the view the shadow inflates for that widget id. Configure tests open a screen with the widget
 * id, click its views, then check WidgetPreferences, the returned result and the redrawn widget.
 * The service test instead starts WidgetService and sends a non-sticky broadcast, so the widget
 * can only change through the running service.
 */
package com.dorrovel.batterymonitor.features.widget

import android.Manifest
import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.service.WidgetService
import com.dorrovel.batterymonitor.features.widget.configure.BatteryAppWidgetConfigureActivity
import com.dorrovel.batterymonitor.features.widget.configure.CircleAppWidgetConfigureActivity
import com.dorrovel.batterymonitor.features.widget.configure.RectangleAppWidgetConfigureActivity
import com.dorrovel.batterymonitor.features.widget.configure.WidgetPreferences
import com.dorrovel.batterymonitor.features.widget.providers.AppWidgetProviderBattery
import com.dorrovel.batterymonitor.features.widget.providers.AppWidgetProviderCircle
import com.dorrovel.batterymonitor.features.widget.providers.AppWidgetProviderRectangular
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Robolectric's shadow of the widget manager: it creates test widgets and returns the views
     * inflated for them.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * Preferences file where the circle widget keeps its per-widget size.
     */
    private val circlePrefs = app.getSharedPreferences("com.dorrovel.batterymonitor.widget.CircleConfigurable", Context.MODE_PRIVATE)

    /**
     * Temperature is in tenths of a degree; sticky broadcasts stay available to code that later
     * asks for the last battery state, while a plain one is only seen by receivers registered at
     * that moment.
     */
    private fun battery(level: Int, temperature: Int, sticky: Boolean = true) {
        val intent = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("temperature", temperature)
            .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING)
        if (sticky) app.sendStickyBroadcast(intent) else app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Handed to the one provider as Android delivers an explicit broadcast: Robolectric would pass a
    // broadcast with a component also to the other providers, whose filters match too.
    private fun send(intent: Intent, provider: AppWidgetProvider) = provider.onReceive(app, intent)

    private fun update(provider: AppWidgetProvider, id: Int) =
        send(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)), provider)

    private fun delete(provider: AppWidgetProvider, id: Int) =
        send(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), provider)

    /**
     * Looks the view up in what the shadow manager inflated for the widget's latest remote views.
     */
    private fun <T : View> view(id: Int, viewId: Int): T = widgets.getViewFor(id).findViewById(viewId)

    private fun text(id: Int, viewId: Int) = view<TextView>(id, viewId).text.toString()

    /** Opens a configure screen for the widget as the host does and clicks the given views. */
    private fun <A : Activity> configure(type: Class<A>, id: Int, vararg clicks: Int): A {
        // The intent carries only the widget id, as a host's configure request does.
        val activity = Robolectric.buildActivity(type, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        clicks.forEach { activity.findViewById<View>(it).performClick() }
        return activity
    }

    private fun assertAdded(activity: Activity, id: Int) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of 0 makes a missing id extra fail the check for any nonzero id.
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
    }

    @Test
    fun batteryWidgetUpdateShowsTheLevelInItsStoredLook() {
        val id = widgets.createWidget(AppWidgetProviderBattery::class.java, R.layout.widget_battery)
        // Stores a look for the widget before the update; the hidden label and black text checked
        // below come from it.
        WidgetPreferences.saveSelection(app, id, 128, 1, false)
        battery(57, 305)
        update(AppWidgetProviderBattery(), id)

        assertEquals("57%", text(id, R.id.battery_level_textview))
        // 305 tenths shows as 30.5°.
        assertEquals("30.5\u00b0", text(id, R.id.battery_temp_textview))
        assertEquals(View.GONE, view<View>(id, R.id.battery_label_textview).visibility)
        assertEquals(app.getColor(R.color.black), view<TextView>(id, R.id.battery_level_textview).currentTextColor)

        delete(AppWidgetProviderBattery(), id)
        // After the delete the alpha reads back as -1 instead of the stored value.
        assertEquals(-1, WidgetPreferences.getAlpha(app, id))
    }

    @Test
    fun circleWidgetUpdateShowsTheLevelInFahrenheitWhenSet() {
        // Unit 1 gives Fahrenheit here: 30.5°C times 9/5 plus 32 is 86.9°, as asserted below.
        app.getSharedPreferences("com.dorrovel.bamowiplus.mas", Context.MODE_PRIVATE).edit().putInt("KEY_PREF_TEMP_UNIT", 1).commit()
        val id = widgets.createWidget(AppWidgetProviderCircle::class.java, R.layout.widget_battery_circle)
        battery(42, 305)
        // The options pass a minimum width of 180 and a maximum height of 150; the stored size
        // asserted below is 150.
        send(Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, Bundle().apply {
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 180); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 150)
            }), AppWidgetProviderCircle())

        assertEquals("42%", text(id, R.id.battery_level_circle_textview))
        assertEquals("86.9\u00b0", text(id, R.id.battery_temp_circle_textview))
        assertEquals(42, view<ProgressBar>(id, R.id.battery_level_progressbar).progress)
        assertEquals(150, circlePrefs.getInt("appwidget_circle_config_${id}_size", 0))

        delete(AppWidgetProviderCircle(), id)
        // Deleting the widget removes its size key from the file.
        assertFalse(circlePrefs.contains("appwidget_circle_config_${id}_size"))
    }

    @Test
    fun serviceBatteryChangeUpdatesAPlacedWidget() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val id = widgets.createWidget(AppWidgetProviderRectangular::class.java, R.layout.widget_battery_rectangular)
        Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1)
        // Not sticky, so the values reach the widget only through the receiver of the service
        // started above; 410 tenths shows as 41.0°.
        battery(23, 410, sticky = false)

        assertEquals("23%", text(id, R.id.battery_level_textview))
        assertEquals("41.0\u00b0", text(id, R.id.battery_temp_textview))
    }

    @Test
    fun batteryConfigureSavesTheLookAndReturnsTheWidgetId() {
        val id = widgets.createWidget(AppWidgetProviderBattery::class.java, R.layout.widget_battery)
        // The label box starts checked, so clicking it turns the label off, as the assertions
        // show.
        val activity = configure(BatteryAppWidgetConfigureActivity::class.java, id, R.id.light_radio_button, R.id.show_label_check_box)
        activity.findViewById<Slider>(R.id.alpha_slider).value = 50f
        activity.findViewById<View>(R.id.save_button).performClick()

        // An alpha slider at 50 stores 127, half of 255 with the fraction dropped.
        assertEquals(127, WidgetPreferences.getAlpha(app, id))
        assertEquals(1, WidgetPreferences.getThemeMode(app, id))
        assertFalse(WidgetPreferences.getShowLabel(app, id))
        assertAdded(activity, id)
        assertEquals(View.GONE, view<View>(id, R.id.battery_label_textview).visibility)
    }

    @Test
    fun batteryConfigureWithoutWidgetIdCancels() {
        // Opened without a widget id, the screen finishes at once with a cancelled result and an
        // error toast.
        val activity = Robolectric.buildActivity(BatteryAppWidgetConfigureActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals("Widget error 1", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rectangleConfigureSavesTheShownValuesAndDrawsTheWidget() {
        val id = widgets.createWidget(AppWidgetProviderRectangular::class.java, R.layout.widget_battery_rectangular)
        battery(64, 290)
        // The third-value box starts checked, so this click turns it off, which hides the voltage
        // view checked below.
        assertAdded(configure(RectangleAppWidgetConfigureActivity::class.java, id, R.id.radio_style_alternate, R.id.check_show_third, R.id.add_button), id)
        assertEquals("64%", text(id, R.id.battery_level_textview))
        assertEquals(app.getColor(R.color.black), view<TextView>(id, R.id.battery_level_textview).currentTextColor)
        assertEquals(View.GONE, view<View>(id, R.id.battery_voltage_textview).visibility)

        // Opened again, the screen shows the stored choice.
        val again = configure(RectangleAppWidgetConfigureActivity::class.java, id)
        // The alternate style clicked above is stored and read back as style 1.
        assertEquals(1, again.style)
        assertFalse(again.binding.showThirdValueCheckBox.isChecked)
        assertEquals(View.GONE, again.binding.preview.thirdValueText.visibility)
    }

    @Test
    fun circleConfigureSavesTheLookAndDrawsTheWidget() {
        val id = widgets.createWidget(AppWidgetProviderCircle::class.java, R.layout.widget_battery_circle)
        battery(81, 300)
        // Clicking the temperature box turns it off, so the widget's temperature view is gone
        // below.
        assertAdded(configure(CircleAppWidgetConfigureActivity::class.java, id, R.id.radio_style_alternate, R.id.check_circle_temperature, R.id.add_button), id)
        assertEquals("81%", text(id, R.id.battery_level_circle_textview))
        assertEquals(app.getColor(R.color.black), view<TextView>(id, R.id.battery_level_circle_textview).currentTextColor)
        assertEquals(View.GONE, view<View>(id, R.id.battery_temp_circle_textview).visibility)

        // Opened again, the screen shows the stored choice: only the level, as "75%" in the preview.
        val again = configure(CircleAppWidgetConfigureActivity::class.java, id)
        // The cleared temperature choice is read back from storage, not from the first screen.
        assertFalse(again.showTemperature)
        assertEquals("75%", again.binding.preview!!.levelText.text.toString())
        assertEquals(View.GONE, again.binding.preview!!.secondText.visibility)
    }
}
