/*
 * Runs a foreground Android service that receives battery broadcasts and keeps the latest readings
 * and stored extremes in fields. It turns those readings into an ongoing status notification,
 * alert notifications, home-screen widget updates, and stored log and charge records. onCreate
 * injects two SharedPreferences, creates four notification channels, loads settings and registers
 * broadcast receivers; after a successful battery check it also launches a current-monitoring
 * coroutine. onStartCommand then creates the status notification builder and enters the
 * foreground, and postStatusNotification does nothing until that builder exists. Background work
 * runs on two coroutine scopes that share one SupervisorJob, which onDestroy cancels after
 * unregistering receivers and listeners.
 */
package com.dorrovel.batterymonitor.features.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.BatteryManager
import android.os.Build
import android.os.DeadSystemException
import android.os.IBinder
import android.os.Messenger
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import circlewidget.CircleWidgetRenderer
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.dorrovel.batterymonitor.features.service.receivers.RestartBroadcastReceiver
import com.dorrovel.batterymonitor.features.widget.providers.AppWidgetProviderBattery
import com.dorrovel.batterymonitor.features.widget.providers.AppWidgetProviderCircle
import com.dorrovel.batterymonitor.features.widget.providers.AppWidgetProviderRectangular
import components.ServiceComponent
import components.WidgetRenderer
import foreground.ForegroundCompat
import formatting.RectangularWidgetPrefs
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import java.text.DateFormat
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import messaging.MessageHandler
import rectangularwidget.RectangularWidgetRenderer
import records.TempRecord
import storage.BatteryLogEntry
import storage.ChargeSample
import widgetdata.WidgetSettings
import widgetservice.PrefsListener
import widgetservice.ServiceReceiver
import widgetservice.insertChargeSample
import widgetservice.insertLogEntry
import widgetservice.monitorCurrent

/**
 * Implements GeneratedComponentManager so the dependency injection component can be fetched from
 * the service itself; initPrefsAndBase casts that component to reach the two preference providers.
 */
class WidgetService : Service(), GeneratedComponentManager<Any> {

    companion object {
        private const val TAG = "WidgetService"
    }

    // Component holder for dependency injection
    @Volatile
    var componentManager: ServiceComponentManager? = null
    /**
     * Monitor that guards the one-time creation of componentManager in generatedComponent.
     */
    val lock = Any()
    /**
     * Set on the first initPrefsAndBase call so the preferences are fetched from the component
     * only once.
     */
    var injected = false

    /**
     * Receiver for battery-changed broadcasts, kept apart from otherReceivers so onDestroy can
     * unregister it inside its own try block.
     */
    var batteryReceiver: ServiceReceiver? = null
    // The configuration, screen-on and screen-off receivers, unregistered in onDestroy.
    var otherReceivers = listOf<ServiceReceiver>()
    /**
     * The value 1 selects Fahrenheit in formatting and in the threshold defaults; any other value
     * is treated as Celsius.
     */
    var tempUnit: Int = 0
    var tempAlertEnabled = false
    var showTempOnWarning = false
    var chargeAlarmEnabled = false
    /**
     * The default 48 is below 50, which leaves the charge alarm off (see onCreate) and makes the
     * charge estimate in postStatusNotification target 100%.
     */
    var chargeAlarmLimit = 48
    var lastChargeAlarmLevel: Int = 0
    /**
     * Low-battery settings loaded in onCreate; lowBatNotified and lowBatNotifiedLevel are set by
     * sendLowBatNotification only after a post succeeds.
     */
    var lowBatAlertEnabled = false
    var chargeNotificationRepeat = true
    var lowBatLimit = 30
    var lowBatRepeatPercent = 0
    var lowBatRepeat = false
    var lowBatNotified = false
    var lowBatNotifiedLevel = 0
    /**
     * Loaded from masPrefs by loadBatteryPrefs; onCreate starts the monitor coroutine only when
     * the check flag is true.
     */
    var batteryCheckSuccessful: Boolean = false
    var batteryPolarityPositive: Boolean = false
    var batteryUnitMilliAmp: Boolean = false
    var batteryStatus: Int = 0
    var pluggedType: Int = 0
    var batteryHealth: Int = 0
    var currentMilliAmpere: Int = 0

    // Battery data
    var batteryLevel: Int = 0
    /**
     * Millivolts; displays divide by 1000 and print three decimals, e.g. 4123 gives "4.123V".
     */
    var voltage: Int = 0
    var powerMilliWatt: Int = 0
    var chargeCounter: Int = 0
    val currentSamples = ArrayList<Any>()
    var lastLogTime: Long = 0L
    var logCurrentEnabled = true
    val mutex = Mutex()
    /**
     * Battery temperature in tenths of a degree Celsius, since every display divides it by 10 and
     * appends °C before any conversion.
     */
    var temperature: Int = 0
    /**
     * -200 means no reading has been formatted yet; buildStatusIcon draws a placeholder dot while
     * this value holds.
     */
    var displayTemperature: Int = -200
    /**
     * Values are in tenths of a degree Celsius; postStatusNotification divides them by 10 to build
     * the range text.
     */
    var lowestTemp = TempRecord(500, 0L)
    var highestTemp = TempRecord(-10, 0L)
    /**
     * Both strings are recomputed at the start of each postStatusNotification, before
     * buildTitleText reads them.
     */
    var rangeText = ""
    var temperatureText = ""
    var previousStatus = BatteryManager.BATTERY_STATUS_CHARGING
    var previousHealth = BatteryManager.BATTERY_HEALTH_GOOD
    var lastLevel: Int = 0
    var lastUpdateTime: Long = 0L

    /**
     * Extremes read from mppPrefs in onCreate, each with its own default when the key is absent.
     */
    var minTemp = 0
    var maxTemp = 0
    var minVolt = 0
    var maxVolt = 0
    var minLevel = 0
    var maxLevel = 0
    var minPowerMilliWatt = 0
    var maxPowerMilliWatt = 0
    var minCurrentMilliAmpere = 0
    var maxCurrentMilliAmpere = 0

    var screenOnTime: Long = 0L
    var screenOffTime: Long = 0L
    var lastCurrentLogTime: Long = 0L
    var lastTempAlertTime: Long = 0L
    var dischargeStartTime: Long = 0L
    var lowBatRepeatCount: Int = 0
    var chargeAlarmCount: Int = 0
    /**
     * Selects the charge-estimate branch in postStatusNotification; chargeStartTime and
     * chargeStartLevel supply that branch's elapsed time and gained percent.
     */
    var isCharging = false
    var chargeStartTime: Long = 0L
    var chargeStartLevel: Int = 0
    var dischargeStartLevel: Int = 0
    var lastLoggedLevel: Int = 0
    var lastLoggedTemperature: Int = 0
    var lastLoggedVoltage: Int = 0
    var lastLoggedCurrent: Int = 0
    var logDuration = 3

    /**
     * Created in onStartCommand; postStatusNotification checks isInitialized before touching it.
     */
    lateinit var builderPermanentStatusNotification: NotificationCompat.Builder
    var notificationHelper: NotificationManagerCompat? = null
    /**
     * Display options for the status notification, refreshed from masPrefs by
     * loadStatusNotifPrefs.
     */
    var iconIsTemperature = true
    var iconWithUnit = true
    /**
     * Selects textScaleX in renderIcon; 5 and any value outside 1..10 give 0.65.
     */
    var fontSize = 5
    var titleTemperature = false
    var titleRange = true
    var titleLevel = true
    var titleVoltage = false
    var textTemperature = false
    var textRange = false
    var textLevel = false
    var textVoltage = false

    /**
     * Stays zero until the first onStartCommand stores the current time; later starts pass that
     * time to setWhen so the chronometer keeps counting from the first start.
     */
    var notificationStartTime: Long = 0
    /**
     * When non-null, onDestroy writes placeholder text into these views and pushes them to the
     * matching widget.
     */
    var rectangularViews: RemoteViews? = null
    var circleViews: RemoteViews? = null
    /**
     * Reassigned on every updateWidgets call; onDestroy reuses rectangularWidget and circleWidget.
     */
    var rectangularWidget: ComponentName? = null
    var circleWidget: ComponentName? = null
    var batteryWidget: ComponentName? = null
    var contentIntent: PendingIntent? = null
    /**
     * Coroutine running monitorCurrent; onCreate cancels any earlier one before launching a new
     * one.
     */
    var monitorJob: Job? = null

    var batteryManager: BatteryManager? = null

    /**
     * Assigned in initPrefsAndBase, so a read before the first step of onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var masPrefs: SharedPreferences
    lateinit var mppPrefs: SharedPreferences

    /**
     * Both scopes share this SupervisorJob, so cancelling it stops every coroutine the service
     * launched, while a failing child does not cancel its siblings.
     */
    val serviceJob = SupervisorJob()
    val ioScope = CoroutineScope(Dispatchers.IO + serviceJob)
    val defaultScope = CoroutineScope(Dispatchers.Default + serviceJob)

    /**
     * Registered on masPrefs and mppPrefs in onCreate and removed in onDestroy.
     */
    val masPrefsListener = PrefsListener(this, 0)
    val mppPrefsListener = PrefsListener(this, 1)
    /**
     * Registered for ACTION_SHUTDOWN on the application context in onStartCommand, and
     * unregistered from that context in onDestroy.
     */
    val shutdownReceiver = ServiceReceiver(this, 4)

    /**
     * Builds the short title text for the status notification, combining battery temperature, range, level, and voltage.
     */
    @SuppressLint("DefaultLocale")
    fun buildTitleText(): String {
        // Each part adds a separator only when an earlier part was enabled, so the text never
        // starts with a separator; with only range and level on, the result is rangeText, a
        // separator, then e.g. "85%".
        return buildString {
            if (titleTemperature) append(temperatureText)
            if (titleRange) {
                if (titleTemperature) append("  \u2022  ")
                append(rangeText)
            }
            if (titleLevel) {
                if (titleTemperature || titleRange) append("  \u2022  ")
                append("$batteryLevel%")
            }
            if (titleVoltage) {
                if (titleTemperature || titleRange || titleLevel) append("  \u2022  ")
                // "%.3f" formats with the default locale, so the decimal mark may be a comma.
                append("${String.format("%.3f", voltage / 1000f)}V")
            }
        }
    }

    /**
     * Loads battery-related preferences (current unit, polarity, check status).
     */
    fun loadBatteryPrefs() {
        // Defaults assume milliamp units and positive polarity; the check flag defaults to false,
        // which stops onCreate from launching the monitor.
        batteryUnitMilliAmp = masPrefs.getBoolean("MAS_PREF_batteryUnitMilli\u0410mp", true)
        batteryPolarityPositive = masPrefs.getBoolean("MAS_PREF_batteryPolarityPositive", true)
        batteryCheckSuccessful = masPrefs.getBoolean("MAS_PREF_batteryCheckSuccessful1", false)
    }

    /**
     * Renders the given text as a white, centered bitmap for the status bar icon.
     */
    fun renderIcon(word: String): Bitmap {
        val paint = Paint().apply {
            isAntiAlias = true
            textSize = 100f // Larger initial size for scaling down
            typeface = Typeface.DEFAULT_BOLD
            // Horizontal squeeze chosen by fontSize: lower sizes keep glyphs wider (1 gives 0.88)
            // and higher sizes narrow them (10 gives 0.36).
            textScaleX = when (fontSize) {
                1 -> 0.88f
                2 -> 0.82f
                3 -> 0.76f
                4 -> 0.7f
                6 -> 0.59f
                7 -> 0.54f
                8 -> 0.48f
                9 -> 0.42f
                10 -> 0.36f
                else -> 0.65f
            }
            color = Color.WHITE // White text
            textAlign = Paint.Align.CENTER
        }

        // Measure text bounds
        val bounds = Rect()
        paint.getTextBounds(word, 0, word.length, bounds)

        // Create a square bitmap
        val size = bounds.width() // Square size based on width
        // The bitmap side equals the measured text width, so the width also sets the height, and
        // longer text yields a larger bitmap.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Draw text on the canvas
        val x = size / 2f // Horizontally center
        // With CENTER alignment x is the text's horizontal middle, while y is a baseline; the
        // fixed 34 px offset is tied to the 100 px text size above and must change if that size
        // changes.
        val y = size / 2f + 34 // Adjust for baseline
        canvas.drawText(word, x, y, paint)

        return bitmap
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Builds the status bar icon with battery temperature, level, or a placeholder dot.
     */
    fun buildStatusIcon(): IconCompat {
        // Only postStatusNotification replaces the -200 sentinel, so icons built before the first
        // successful post show a dot.
        return if (displayTemperature == -200) {
            IconCompat.createWithBitmap(renderIcon("\u2022"))
        } else {
            IconCompat.createWithBitmap(
                when {
                    // The temperature icon uses the whole-degree displayTemperature in the chosen
                    // unit, e.g. "37" or "37°" with the unit enabled.
                    iconIsTemperature -> {
                        // Icon shows temperature
                        if (iconWithUnit) renderIcon("$displayTemperature" + "\u00b0")
                        else renderIcon("$displayTemperature")
                    }
                    else -> {
                        // Icon shows battery level; single digits get a trailing space
                        val levelText = if (batteryLevel < 10) "$batteryLevel " else "$batteryLevel"
                        if (iconWithUnit) renderIcon("$levelText" + "%")
                        else renderIcon(levelText)
                    }
                }
            )
        }
    }

    /**
     * Returns the high temperature alert threshold in tenths of a degree.
     */
    fun getHighTempThreshold(): Int {
        // The preference is stored in whole degrees of the selected unit and scaled to tenths;
        // e.g. the Celsius default 36 returns 360.
        val defaultHigh = if (tempUnit == 1) 95 else 36
        return masPrefs.getInt("KEY_PREF_NOTIF_TEMP_HIGH", defaultHigh) * 10
    }

    /**
     * Returns the low temperature alert threshold in tenths of a degree.
     */
    fun getLowTempThreshold(): Int {
        // Same scaling as the high threshold; e.g. the Fahrenheit default 60 returns 600.
        val defaultLow = if (tempUnit == 1) 60 else 15
        return masPrefs.getInt("KEY_PREF_NOTIF_TEMP_LOW", defaultLow) * 10
    }

    /**
     * Injects the shared preferences once and runs the base onCreate.
     */
    fun initPrefsAndBase() {
        // This must run before anything reads masPrefs or mppPrefs, which is why onCreate calls it
        // first.
        if (!injected) {
            injected = true
            val singletonComponent = (generatedComponent() as ServiceComponent).singletonComponent
            masPrefs = singletonComponent.masPrefsProvider.get()
            mppPrefs = singletonComponent.mppPrefsProvider.get()
        }
        // The base onCreate is called from here, so onCreate must not call super.onCreate() again.
        super.onCreate()
    }

    /**
     * Posts the ongoing status notification with formatted battery info.
     */
    @SuppressLint("DefaultLocale")
    fun postStatusNotification() {
        // A reading that comes before the start command is kept; onStartCommand builds the
        // notification and posts it.
        if (!::builderPermanentStatusNotification.isInitialized) return
        // On API 33 and above, without POST_NOTIFICATIONS nothing is recomputed or posted, and
        // displayTemperature keeps its sentinel; older versions need no runtime grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Whole degrees for the icon. In Celsius, adding 5 rounds half up for positive values,
            // e.g. 367 gives 372 / 10 = 37; in Fahrenheit, 367 gives 36.7 × 1.8 + 32 = 98.06,
            // rounded to 98.
            displayTemperature =
                when (tempUnit) {
                    1 -> ((temperature / 10F) * 1.8 + 32.0).roundToInt()
                    else -> ((temperature + 5) / 10)
                }

            // Format the temperature string
            temperatureText =
                when (tempUnit) {
                    // Fahrenheit is rounded to one decimal through tenths, e.g. 98.06 × 10 =
                    // 980.6, rounded to 981, gives 98.1°F; Celsius prints temperature / 10
                    // directly, e.g. 36.7°C.
                    1 -> "${((((temperature / 10F) * 1.8 + 32.0) * 10).roundToLong() / 10.0).toFloat()}\u00b0F"
                    else -> "${temperature / 10F}\u00b0C"
                }

            // Format the lowest and highest temperature strings
            var lowestTemperatureText = String.format("%.1f", lowestTemp.value / 10F) + "\u00b0C"
            var highestTemperatureText = String.format("%.1f", highestTemp.value / 10F) + "\u00b0C"

            when (tempUnit) {
                1 -> {
                    lowestTemperatureText = RectangularWidgetPrefs.formatFahrenheit(lowestTemp.value / 10F)
                    highestTemperatureText = RectangularWidgetPrefs.formatFahrenheit(highestTemp.value / 10F)
                }
            }
            rangeText = "$lowestTemperatureText ~ $highestTemperatureText"

            var title = ""
            var sub: String
            if (isCharging) {
                // The rate is percent gained divided by hours charging; e.g. 10% over 1800 s gives
                // 10 / 0.5 = 20%/h. Under a minute, or with no gain, the rate is 0 and the else
                // branch shows the plain charge text.
                val gained = batteryLevel - chargeStartLevel
                val elapsedInSeconds: Long = (System.currentTimeMillis() - chargeStartTime) / 1000L
                val ratePerHour = if (elapsedInSeconds > 60L && gained > 0) {
                    gained / (elapsedInSeconds / 3600f)
                } else 0f // 0 % per hour
                if (ratePerHour > 1f) {
                    val level = batteryLevel
                    var limit = chargeAlarmLimit
                    // A limit below 50 means the alarm is off, and a limit at or below the current
                    // level cannot be a target, so both cases aim the estimate at 100%; e.g. the
                    // default 48 with level 60 targets 100.
                    if (limit < 50 || limit < level) {
                        limit = 100
                    }
                    // Calculate estimated remaining time
                    if (ratePerHour >= 1f) {
                        val percentPerMinute = ratePerHour / 60f
                        val percentRemain = limit - level
                        if (percentRemain >= 0) {
                            // Minutes to the target, split into hours and minutes; e.g. 20% left
                            // at 20%/h gives 20 / (20/60) = 60 min, so hoursRemain is 1.0,
                            // minutesRemain is 0, and the text is "1h 0min".
                            val minsRemain = percentRemain / percentPerMinute
                            val minutesRemain = minsRemain % 60
                            val hoursRemain = minsRemain / 60
                            // If formatting the estimate throws, the exception is swallowed and
                            // title stays empty for this post.
                            try {
                                val shortRemainingTime = if (hoursRemain < 1f) {
                                    "${minutesRemain.toInt()}" + "min"
                                } else {
                                    "${hoursRemain.toInt()}h ${minutesRemain.toInt()}" + "min"
                                }
                                // The finish clock time adds the whole remaining minutes to the
                                // current time and is formatted as a short, locale-dependent time.
                                val finishTime = minsRemain.toLong() * 60_000L + System.currentTimeMillis()
                                val formattedFinishTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(finishTime)
                                title = getString(
                                    R.string.charge_estimated_line,
                                    shortRemainingTime,
                                    limit, formattedFinishTime
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // The subtext shows the level and, below 100%, the rate rounded to a whole
                    // number and passed as e.g. "20%/h".
                    sub = "$batteryLevel%"
                    if (batteryLevel != 100) {
                        sub = "$sub \u2022 " + getString(R.string.estimated_rate, "${ratePerHour.roundToInt()}%/h")
                    }
                } else {
                    sub = getString(R.string.charge)
                    title = buildTitleText()
                }
            } else {
                sub = ""
                title = buildTitleText()
            }

            RemoteViews(packageName, R.layout.notification_collapsed)
                .setTextViewText(R.id.widget_text_notification_collapsed, title)
            builderPermanentStatusNotification.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            // The same title fills both the collapsed content title and the main line of the
            // expanded view.
            builderPermanentStatusNotification.setContentTitle(title)
            val bigView = RemoteViews(packageName, R.layout.notification_expansed)
            bigView.setTextViewText(R.id.widget_text_notification_expanded, title)
            // Each optional expanded row gets an explicit visibility on every post, so turning an
            // option off hides its row on the next update.
            if (sub.length > 0) {
                bigView.setTextViewText(
                    R.id.widget_text_notification_expanded2,
                    sub
                )
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded2,
                    View.VISIBLE
                )
            } else {
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded2,
                    View.GONE
                )
            }
            if (textTemperature) {
                bigView.setTextViewText(
                    R.id.widget_text_notification_expanded1,
                    getString(R.string.temperature) + ": " + temperatureText
                )
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded1,
                    View.VISIBLE
                )
            } else {
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded1,
                    View.GONE
                )
            }
            if (textRange) {
                bigView.setTextViewText(
                    R.id.widget_text_notification_expanded0,
                    getString(R.string.data_range) + " " + rangeText
                )
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded0,
                    View.VISIBLE
                )
            } else {
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded0,
                    View.GONE
                )
            }
            if (textLevel) {
                bigView.setTextViewText(
                    R.id.widget_text_notification_expanded_level,
                    getString(R.string.Percent) + ": " + "$batteryLevel%"
                )
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded_level,
                    View.VISIBLE
                )
            } else {
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded_level,
                    View.GONE
                )
            }
            if (textVoltage) {
                bigView.setTextViewText(
                    R.id.widget_text_notification_expanded_voltage,
                    getString(R.string.Voltage) + ": ${String.format("%.3f", voltage / 1000f)}V"
                )
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded_voltage,
                    View.VISIBLE
                )
            } else {
                bigView.setViewVisibility(
                    R.id.widget_text_notification_expanded_voltage,
                    View.GONE
                )
            }
            builderPermanentStatusNotification.setCustomBigContentView(bigView)
            // The icon is rebuilt after displayTemperature was updated above, so it shows the new
            // reading.
            builderPermanentStatusNotification.setSmallIcon(buildStatusIcon())
            try {
                // Uses id 1241, the same id onStartCommand passes to startForeground, so this
                // replaces the foreground notification instead of adding a second one; failures
                // are logged and the service keeps running.
                notificationHelper?.notify(1241, builderPermanentStatusNotification.build())
            } catch (e: RuntimeException) {
                Log.e(TAG, "postStatusNotification: RuntimeException - ${e.message}")
            } catch (e: DeadSystemException) {
                Log.e(TAG, "postStatusNotification: DeadSystemException - ${e.message}")
            }
        }
    }

    /**
     * Posts a temperature warning notification with the given temperature text.
     */
    fun postTemperatureWarning(celsiusWithUnit: String, aboveThreshold: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        ) {
            // The high or cold drawable is used unless showTempOnWarning asks for the live status
            // icon.
            val iconId = if (aboveThreshold) R.drawable.wtemp_high else R.drawable.wtemp_cold
            val message = "${getString(R.string.service_notifTempAlert)}: $celsiusWithUnit"
            // The channel id must match the warning channel created in onCreate.
            val builder = NotificationCompat.Builder(this, "com.dorrovel.bamowiplus.warning").apply {
                setContentTitle(message)
                setPriority(3)
                setOnlyAlertOnce(true)
                setAutoCancel(true)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                setContentIntent(contentIntent)
                if (showTempOnWarning) {
                    setSmallIcon(buildStatusIcon())
                } else {
                    setSmallIcon(iconId)
                }
            }
            try {
                // Id 1245 differs from the status id, so warnings appear beside the ongoing
                // notification; with setOnlyAlertOnce, a repeated warning updates in place without
                // alerting again.
                notificationHelper?.notify(1245, builder.build())
            } catch (e: Exception) {
                Log.e(TAG, "postTemperatureWarning: Exception - ${e.message}")
            }
        }
    }

    /**
     * Loads status notification preferences (icon type, title/text display options).
     */
    fun loadStatusNotifPrefs() {
        // By default the title shows range and level, every expanded row is hidden, and the icon
        // shows temperature with its unit.
        iconIsTemperature = masPrefs.getBoolean("MAS_PREF_statusNotif_IconIsTemperature", true)
        iconWithUnit = masPrefs.getBoolean("MAS_PREF_statusNotif_IconWithUnit", true)
        fontSize = masPrefs.getInt("MAS_PREF_statusNotif_FontSize", 5)
        titleTemperature = masPrefs.getBoolean("MAS_PREF_statusNotif_TitleTemperature", false)
        titleRange = masPrefs.getBoolean("MAS_PREF_statusNotif_TitleRange", true)
        titleLevel = masPrefs.getBoolean("MAS_PREF_statusNotif_TitleLevel", true)
        titleVoltage = masPrefs.getBoolean("MAS_PREF_statusNotif_TitleVoltage", false)
        textTemperature = masPrefs.getBoolean("MAS_PREF_statusNotif_TextTemperature", false)
        textRange = masPrefs.getBoolean("MAS_PREF_statusNotif_TextRange", false)
        textLevel = masPrefs.getBoolean("MAS_PREF_statusNotif_TextLevel", false)
        textVoltage = masPrefs.getBoolean("MAS_PREF_statusNotif_TextVoltage", false)
    }

    /**
     * Writes an integer preference to mpp shared preferences.
     */
    fun putIntPref(value: Int, key: String) {
        // The argument order here is value then key, the reverse of putLongPref; apply writes to
        // disk asynchronously.
        val editor = mppPrefs.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * Writes a long preference to mpp shared preferences.
     */
    fun putLongPref(key: String, value: Long) {
        // Same edit-and-apply pattern as putIntPref, but with the key first.
        val editor = mppPrefs.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    override fun onBind(intent: Intent): IBinder {
        // Each bind gets a fresh Messenger wrapping a MessageHandler that holds this service, so
        // clients reach it through messages rather than direct calls.
        return Messenger(MessageHandler(this, this)).binder
    }

    override fun onCreate() {
        // Preferences must be injected before the listener registrations and reads below.
        initPrefsAndBase()
        val warningChannelName = getString(R.string.warning)
        val warningChannelDescription = getString(R.string.warning_body)
        // These channel ids are the ones the notification builders in this class use; creating a
        // channel whose id already exists does not duplicate it.
        val warningChannel = NotificationChannel("com.dorrovel.bamowiplus.warning", warningChannelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            setShowBadge(false)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            description = warningChannelDescription
        }
        val statusChannelName = getString(R.string.battery_status)
        val statusChannelDescription = getString(R.string.battery_status_body)
        val statusChannel = NotificationChannel("com.dorrovel.bamowiplus.notificationbar.batstatus", statusChannelName, NotificationManager.IMPORTANCE_LOW).apply {
            setShowBadge(false)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            description = statusChannelDescription
        }

        val lowBatteryChannelName = getString(R.string.service_lowbat_notif_title)
        val lowBatteryChannelDescription = getString(R.string.service_lowbat_notif_body)
        val lowBatteryNotificationChannel = NotificationChannel("com.dorrovel.bamowiplus.notificationbar.lowbat", lowBatteryChannelName, NotificationManager.IMPORTANCE_DEFAULT)
        lowBatteryNotificationChannel.setShowBadge(false)
        lowBatteryNotificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        lowBatteryNotificationChannel.description = lowBatteryChannelDescription
        val chargingChannelName = getString(R.string.charging)
        val chargingChannelDescription = getString(R.string.charging_body)
        // Charging notifications use the highest importance of the four channels, with vibration
        // enabled; the status channel stays at low importance.
        val chargingChannel = NotificationChannel("com.dorrovel.bamowiplus.notificationbar.charging", chargingChannelName, NotificationManager.IMPORTANCE_HIGH).apply {
            setShowBadge(false)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            description = chargingChannelDescription
            enableVibration(true)
        }

        notificationHelper = NotificationManagerCompat.from(this)
        notificationHelper?.createNotificationChannel(warningChannel)
        notificationHelper?.createNotificationChannel(statusChannel)
        notificationHelper?.createNotificationChannel(lowBatteryNotificationChannel)
        notificationHelper?.createNotificationChannel(chargingChannel)
        masPrefs.registerOnSharedPreferenceChangeListener(masPrefsListener)
        mppPrefs.registerOnSharedPreferenceChangeListener(mppPrefsListener)
        // When a key is absent, each minimum starts high and each maximum starts low, e.g.
        // minLevel 100 and maxLevel 0.
        minLevel = mppPrefs.getInt("minLevel", 100)
        maxLevel = mppPrefs.getInt("maxLevel", 0)
        minTemp = mppPrefs.getInt("minTemp", 1000)
        maxTemp = mppPrefs.getInt("maxTemp", -200)
        minVolt = mppPrefs.getInt("minVolt", 5000)
        maxVolt = mppPrefs.getInt("maxVolt", 0)
        minCurrentMilliAmpere = mppPrefs.getInt("minCurrentMilliAmpere", 300)
        maxCurrentMilliAmpere = mppPrefs.getInt("maxCurrentMilliAmpere", -2000)
        minPowerMilliWatt = mppPrefs.getInt("minPowerMilliWatt", 2000)
        maxPowerMilliWatt = mppPrefs.getInt("maxPowerMilliWatt", -10000)
        tempUnit = masPrefs.getInt("KEY_PREF_TEMP_UNIT", 0)
        masPrefs.getBoolean("MAS_PREF_TEMP_MIN_MAX_IN_NOTIF", true)
        tempAlertEnabled = masPrefs.getBoolean("KEY_PREF_NOTIF_TEMP_ALERT", false)
        showTempOnWarning = masPrefs.getBoolean("KEY_PREF_SHOW_TEMP_ON_WARNING", false)
        chargeAlarmLimit = masPrefs.getInt("KEY_PREF_CHARGE_ALARM_LIMIT", 48)
        // The alarm is on only for limits of 50 or more, so the default 48 leaves it off.
        chargeAlarmEnabled = chargeAlarmLimit >= 50
        lowBatAlertEnabled = masPrefs.getBoolean("KEY_PREF_NOTIF_LOW_BAT_ALERT", false)
        chargeNotificationRepeat = masPrefs.getBoolean("MAS_PREF_CHARGE_NOTIFICATION_REPEAT", true)
        logCurrentEnabled = masPrefs.getBoolean("MAS_KEY_PREF_LOG_CURRENT", true)
        lowBatLimit = masPrefs.getInt("KEY_PREF_NOTIF_LOW_BAT_LIMIT", 30)
        lowBatRepeatPercent = masPrefs.getInt("KEY_PREF_NOTIF_LOW_BAT_REPEAT_PERCENT", 0)
        lowBatRepeat = masPrefs.getBoolean("KEY_PREF_NOTIF_LOW_BAT_REPEAT", false)
        logDuration = masPrefs.getInt("MAS_KEY_PREF_LOG_DURATION", 3)
        loadStatusNotifPrefs()

        val configurationChangedIntentFilter = IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
        // Each receiver is added to otherReceivers as it is registered, so onDestroy can
        // unregister all three.
        this.registerReceiver(ServiceReceiver(this, 0).also { otherReceivers += it }, configurationChangedIntentFilter)

        val screenOnIntentFilter = IntentFilter(Intent.ACTION_SCREEN_ON)
        this.registerReceiver(ServiceReceiver(this, 1).also { otherReceivers += it }, screenOnIntentFilter)

        val screenOffIntentFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        this.registerReceiver(ServiceReceiver(this, 2).also { otherReceivers += it }, screenOffIntentFilter)

        val batteryChangedIntentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        batteryReceiver = ServiceReceiver(this, 3)
        this.registerReceiver(batteryReceiver, batteryChangedIntentFilter)

        val notificationIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // The CLEAR_TOP and SINGLE_TOP flags reuse an existing MainActivity at the top instead of
        // stacking another, and FLAG_IMMUTABLE keeps the wrapped intent fixed.
        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        // Initialize BatteryManager
        batteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        loadBatteryPrefs()
        // Without a successful battery check, onCreate returns here and no monitor coroutine is
        // started.
        if (!batteryCheckSuccessful) return

        // Cancel previous job and start new one
        monitorJob?.cancel()
        // Runs on Dispatchers.Default under serviceJob, so the cancellation in onDestroy ends it.
        monitorJob = defaultScope.launch {
            monitorCurrent(this@WidgetService)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Placeholder text and the empty level image are written only into views this service
        // still holds.
        if (rectangularViews != null) {
            rectangularViews!!.setTextViewText(R.id.battery_level_textview, "---%")
            rectangularViews!!.setTextViewText(R.id.battery_temp_textview, "--\u00b0")
            rectangularViews!!.setImageViewResource(R.id.battery_image_imageview, R.drawable.level_0)
            AppWidgetManager.getInstance(applicationContext).updateAppWidget(rectangularWidget, rectangularViews)
        }
        if (circleViews != null) {
            circleViews!!.setTextViewText(R.id.battery_level_circle_textview, "--%")
            circleViews!!.setTextViewText(R.id.battery_temp_circle_textview, "--\u00b0")
            circleViews!!.setProgressBar(R.id.battery_level_progressbar, 100, 0, false)
            AppWidgetManager.getInstance(applicationContext).updateAppWidget(circleWidget, circleViews)
        }
        otherReceivers.forEach { this.unregisterReceiver(it) }
        try {
            // Kept in its own try because unregistering a receiver that is not registered throws
            // IllegalArgumentException, which is swallowed here.
            this.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            e.message
        }
        try {
            masPrefs.unregisterOnSharedPreferenceChangeListener(masPrefsListener)
            mppPrefs.unregisterOnSharedPreferenceChangeListener(mppPrefsListener)
        } catch (e: Exception) {
            e.message
        }
        // Explicit broadcast to RestartBroadcastReceiver, sent after receivers and listeners are
        // removed.
        val intent = Intent(this, RestartBroadcastReceiver::class.java)
        this.sendBroadcast(intent)
        // This receiver was registered on the application context in onStartCommand, so it has to
        // be removed from that same context.
        this.applicationContext.unregisterReceiver(shutdownReceiver)
        // Both scopes were built on serviceJob, so all three cancel calls act on the same
        // SupervisorJob.
        serviceJob.cancel()
        ioScope.cancel()
        defaultScope.cancel()
    }

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A new builder is created on every start command, on the low-importance status channel
        // created in onCreate.
        builderPermanentStatusNotification = NotificationCompat.Builder(this, "com.dorrovel.bamowiplus.notificationbar.batstatus").apply {
            setUsesChronometer(true)
            // The first start stores the current time; later starts pin the chronometer to it, so
            // elapsed time counts from the first start.
            if (notificationStartTime > 0) {
                setWhen(notificationStartTime)
            } else {
                notificationStartTime = System.currentTimeMillis()
            }
            setOngoing(true)
            setPriority(3)
            setOnlyAlertOnce(true)
            setAutoCancel(false)
            setSilent(true)
            setCategory(NotificationCompat.CATEGORY_SERVICE)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setContentIntent(contentIntent)
            setSmallIcon(buildStatusIcon())
        }
        val notification = builderPermanentStatusNotification.build()
        // On API 34 and above the foreground start goes through ForegroundCompat; below that,
        // startForeground uses id 1241, the id postStatusNotification reuses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundCompat.start(this, notification)
        } else {
            startForeground(1241, notification)
        }
        // Show current battery info right away once a reading exists
        if (this.batteryLevel != 0 && temperature != 0) {
            postStatusNotification()
        }
        val filter = IntentFilter(Intent.ACTION_SHUTDOWN)
        this.applicationContext.registerReceiver(shutdownReceiver, filter)

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so intent arrives non-null here.
        return START_REDELIVER_INTENT
    }

    /**
     * Stores a battery log entry in the background.
     */
    fun saveLogEntry(entry: BatteryLogEntry) {
        // Runs on ioScope, so a pending insert is cancelled when the service is destroyed.
        ioScope.launch(Dispatchers.IO) {
            insertLogEntry(entry, this@WidgetService)
        }
    }

    /**
     * Posts a low-battery alert with the current level on the low-battery channel under id 1250,
     * so a new alert replaces the previous one.
     */
    fun sendLowBatNotification() {
        val contentText =
                "${getString(R.string.service_lowbat_notif_title)}: $batteryLevel%"

        val builder = NotificationCompat.Builder(this, "com.dorrovel.bamowiplus.notificationbar.lowbat").apply {
            setSmallIcon(R.drawable.wtemp_empty)
            setContentTitle(contentText)
            setPriority(3)
            setOnlyAlertOnce(true)
            setAutoCancel(true)
            setContentIntent(contentIntent)
        }

        try {
            notificationHelper?.notify(1250, builder.build())
            // The notified level and flag are recorded only after notify returns without throwing.
            lowBatNotifiedLevel = batteryLevel
            lowBatNotified = true
        } catch (e: Exception) {
            Log.e(TAG, "sendLowBatNotification: Exception - ${e.message}")
        }
    }

    fun updateWidgets() {
        // ComponentNames are reassigned on every call, so onDestroy has them once any update has
        // run.
        rectangularWidget = ComponentName(applicationContext, AppWidgetProviderRectangular::class.java)
        circleWidget = ComponentName(applicationContext, AppWidgetProviderCircle::class.java)
        batteryWidget = ComponentName(applicationContext, AppWidgetProviderBattery::class.java)
        // An exception from the lookup or from any renderer stops the remaining widget updates for
        // this call and is ignored.
        try {
            // One snapshot of charging state, level, temperature, voltage and unit feeds every
            // widget kind, so all widgets show the same reading.
            val settings =
                WidgetSettings(isCharging, batteryLevel, temperature, voltage, tempUnit)
            val widgetManager = AppWidgetManager.getInstance(applicationContext)

            // getAppWidgetIds returns an empty array when no widget of that kind is placed, which
            // makes the loop a no-op.
            widgetManager.getAppWidgetIds(circleWidget).forEach { id ->
                CircleWidgetRenderer.updateWidget(applicationContext, widgetManager, id, settings)
            }

            widgetManager.getAppWidgetIds(rectangularWidget).forEach { id ->
                RectangularWidgetRenderer.updateWidget(applicationContext, widgetManager, id, settings)
            }

            widgetManager.getAppWidgetIds(batteryWidget).forEach { id ->
                WidgetRenderer.updateBatteryWidget(applicationContext, widgetManager, id, settings)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Computes the level change and hourly rate of a session and stores the result in the background.
     */
    fun recordChargeRate(sample: ChargeSample, measured: Boolean) {
        var levelDifference = sample.levelDifference
        val startTimeMs = sample.startTimeMs
        // Nothing is computed or stored unless both the start and end times are nonzero.
        if (startTimeMs != 0L) {
            val endTimeMs = sample.endTimeMs
            if (endTimeMs != 0L) {
                var rate = 0
                // In measured mode the level difference is recomputed as end minus start level; it
                // is kept only when time moves forward and the level did not drop, and otherwise
                // it is forced to 0.
                if (measured) {
                    if (startTimeMs < endTimeMs && sample.endLevel - sample.startLevel >= 0) {
                        levelDifference = sample.endLevel - sample.startLevel
                        if (levelDifference > 0) {
                            // Percent per hour, rounded half up through ×10 + 5 then /10; e.g. 20%
                            // over 3,600,000 ms is 1.0 h, so 20 × 10 + 5 = 205, giving 20. Under
                            // one second the divisor is 0, toInt yields Int.MAX_VALUE, and the
                            // result above 500 is dropped.
                            val calculatedValue =
                                (levelDifference / ((endTimeMs - startTimeMs) / 1000 / 3600f) * 10 + 5).toInt() / 10
                            // Ignore unreasonable rates
                            if (calculatedValue <= 500) {
                                rate = calculatedValue
                            }
                        }
                    } else {
                        levelDifference = 0
                    }
                } else {
                    // Otherwise the stored levelDifference is used as is, so a drop gives a
                    // negative rate that still passes the cap; e.g. −6 over 7,200,000 ms gives −6
                    // / 2 = −3.
                    val calculatedValue =
                        Math.round(levelDifference / ((endTimeMs - startTimeMs) / 1000 / 3600f))
                    if (calculatedValue <= 500) {
                        rate = calculatedValue
                    }
                }
                // The new sample copies every field and swaps in only levelDifference and rate
                // before the background insert.
                val updated = ChargeSample(
                    startTimeMs,
                    sample.startLevel,
                    endTimeMs,
                    sample.endLevel,
                    levelDifference,
                    sample.chargerType,
                    rate,
                    sample.minTemp,
                    sample.maxTemp,
                    sample.minVolt,
                    sample.maxVolt,
                    sample.minCurrent,
                    sample.maxCurrent,
                    sample.minPower,
                    sample.maxPower
                )
                ioScope.launch(Dispatchers.IO) {
                    insertChargeSample(updated, this@WidgetService)
                }
            }
        }
    }
}
