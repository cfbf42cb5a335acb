/*
 * One Robolectric test that starts the app the way a launcher would and reports what it shows.
 * Preferences and the battery broadcast are stored before any activity is built, so the first
 * screen already sees them. Activities are then built in a loop: while an activity starts another,
 * the started intent becomes the next one to build, and the last activity built is the one whose
 * texts are printed and whose window is drawn into the PNG.
 */
package com.dorrovel.batterymonitor.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dorrovel.batterymonitor.FreshViewModelsRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's host here: starts the manifest's launcher activity (or -Dactivity=<class name>), follows
 * it to the activity it hands on to or opens on top of itself at once, prints the texts on screen and writes
 * target/screens/<activity>.png. -Dprefs=file:key=value,... stores values first (true/false as
 * booleans, whole numbers as ints, else strings); -Dbattery=level,temperature,voltage,plugged
 * sends the sticky battery broadcast first. Run by README's start command only.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {
    @get:Rule
    val freshViewModels = FreshViewModelsRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Entries are split on commas, so a value cannot contain one; a value may contain '='
        // because only the first one splits. An entry without ':' or '=' throws when its second
        // part is taken.
        System.getProperty("prefs")?.split(',')?.filter { it.isNotBlank() }?.forEach { entry ->
            val (file, pair) = entry.split(':', limit = 2)
            val (key, value) = pair.split('=', limit = 2)
            val editor = app.getSharedPreferences(file, 0).edit()
            when {
                // Checked before the number test; "1" is stored as an int, "on" as a string.
                value == "true" || value == "false" -> editor.putBoolean(key, value.toBoolean())
                value.toIntOrNull() != null -> editor.putInt(key, value.toInt())
                else -> editor.putString(key, value)
            }
            // commit() writes synchronously, so each value is stored before any activity starts.
            editor.commit()
        }
        // Needs at least four whole numbers, extra ones are ignored; the scale is fixed at 100 so
        // the level is a percentage, and any nonzero plugged value sends the charging status, so
        // "80,300,4100,0" reports discharging.
        System.getProperty("battery")?.takeIf { it.isNotBlank() }?.split(',')?.map { it.trim().toInt() }?.let { (level, temperature, voltage, plugged) ->
            app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature).putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, if (plugged != 0) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING))
        }
        // An explicit class name wins; otherwise the package's launch intent is used, and a
        // package without one fails on the !!.
        var intent = System.getProperty("activity")?.takeIf { it.isNotBlank() }
            ?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() takes the activity to resumed; the idle then runs whatever it posted, such
            // as starting the next activity.
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // Takes the oldest activity start still queued; an activity that starts none, or
            // starts one without a component, ends the loop.
            val next = shadowOf(app).nextStartedActivity
            if (next?.component == null) break
            println("${cls.name} ${if (activity.isFinishing) "finished and started" else "opened"} ${next.component!!.className}")
            intent = next
        }
        println("== ${activity.javaClass.name}: ${activity.title}")
        texts(activity.window.decorView)
        val root = activity.window.decorView
        // The window size comes from the configured qualifiers, 360 by 720 dp at xhdpi, about 720
        // by 1440 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screens/${activity.javaClass.simpleName}.png")
        // The folder is made relative to the working directory the test runs in.
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }

    /**
     * Prints depth-first in child order; a view that is not visible is skipped together with all
     * its children, and a TextView with blank text falls back to its content description.
     */
    private fun texts(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) println("  ${v.text}")
        else if (v.contentDescription?.isNotBlank() == true) println("  [${v.contentDescription}]")
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i))
    }
}
