/*
 * Runs as a foreground Android service that keeps two home-screen widgets and a notification-bar
 * temperature icon in step with the battery's state. onCreate copies settings into fields,
 * registers a preference listener, and registers a BatteryStateReceiver that is given this
 * instance. onStartCommand then creates the two notification channels, posts the foreground
 * notification under id 1242 and schedules a periodic worker. The public fields (temperature,
 * level, nowMillis and the notification baseline) are the shared state that shouldNotifyTemp,
 * updateTempNotification and updateWidgetViews read. onDestroy blanks both widgets, unregisters
 * the receiver and listener, and sends a broadcast to RestartBroadcastReceiver.
 */
package com.dorrovel.bamowiplus.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import com.dorrovel.bamowiplus.MainActivity;
import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.bamowiplus.widget.providers.AppWidgetProviderAll;
import com.dorrovel.bamowiplus.widget.providers.AppWidgetProviderBig;
import com.dorrovel.batterymonitor.R;

import app.widget.events.BatteryStateReceiver;
import app.widget.events.PreferenceChangeListener;

import repository.BatteryDao;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import entity.ChargeSession;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;

import androidx.work.WorkManager;

import tasks.RepositoryTask;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WidgetService extends Service {
    /**
     * The nested Companion class has nothing but its constructor, so this static instance carries
     * no state.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Views for the AppWidgetProviderAll widget. updateWidgetViews writes to this field without a
     * null check, so it must be assigned before that method runs; onDestroy checks it for null.
     */
    public RemoteViews allWidgetViews;
    /**
     * Rebuilt on every updateWidgetViews call; onDestroy pushes the placeholder views to whatever
     * value it last held.
     */
    public ComponentName allWidgetComponent;
    /**
     * Obtained in onCreate. recordSample hands it to each RepositoryTask it queues.
     */
    public BatteryDao historyRepo;
    public Context appContext;
    /**
     * Built once in onCreate and attached to the foreground, temperature and warning
     * notifications, so tapping any of them opens MainActivity.
     */
    public PendingIntent contentIntent;
    /**
     * Kept so that onDestroy can unregister the same receiver instance that onCreate registered.
     */
    public BroadcastReceiver batteryReceiver;
    public RemoteViews bigWidgetViews;
    public ComponentName bigWidgetComponent;
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly, and onDestroy
     * needs the same instance to unregister it.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefListener = new PreferenceChangeListener(this);
    public final LocalBinder binder = new LocalBinder();
    public SharedPreferences sharedPrefs;
    /**
     * Value 1 selects Fahrenheit in the text, icon and limit defaults; any other value shows
     * Celsius.
     */
    public int tempUnit;
    public int lastSavedTemp;
    public int sessionStartLevel;
    public int chargeStartLevel;
    public boolean notifySwitch;
    public int health;
    public int lastSavedVoltage;
    public int maxVolt;
    public int minVolt;
    public int maxTemp;
    public int minTemp;
    public int maxLevel;
    public long lastNotifiedTime;
    public int lastNotifiedTemp;
    public int voltage;
    public int chargerType;
    /**
     * Starts at 24, but loadSettings, which onCreate calls, sets it to 72.
     */
    public int scaleLimit = 24;
    public int minLevel;
    public boolean percentWarning;
    public boolean tempCritical;
    public boolean percentCritical;
    /**
     * The time shouldNotifyTemp treats as now; it is copied into lastNotifiedTime when a
     * notification is due.
     */
    public long nowMillis;
    public boolean tempWarning;
    public int alarmStatus = 2;
    public int lastLoggedHealth = BatteryManager.BATTERY_HEALTH_GOOD;
    public boolean showTempOnWarning;
    /**
     * Initial value -200 is outside the -10..-1 range that getTempIcon maps, so the app icon is
     * shown until updateTempNotification sets a real value.
     */
    public int displayTemp = -200;
    /**
     * Read in tenths of a degree Celsius by the color bands, the conversions and shouldNotifyTemp,
     * e.g. 372 means 37.2 °C.
     */
    public int temperature;
    /**
     * Battery level in percent; updateWidgetViews prints it with a "%" sign and colors it against
     * the 20 and 35 limits.
     */
    public int level;
    public boolean hideVoltage;
    public int spareTemp2;
    public long lastSavedMillis;
    public boolean chargingFlag;
    public long sessionStartMillis;
    public long startMillis;
    public long updateMillis;
    public long chargeStartMillis;
    public long chargeStopMillis;
    public int chargeStopLevel;
    public int lastSavedLevel;

    // --------------------------------------------------------- Companion object -------------------------------------------------------------- //

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    // ------------------------------------------------------------- Methods ------------------------------------------------------------------- //

    public static final void putLongPref(WidgetService service, String key, long value) {
        // Writes to a separate private preferences file, not the default preferences read in
        // onCreate. apply() updates memory at once and writes to disk in the background, so no
        // success or failure is reported.
        SharedPreferences chargingPrefs = service.getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = chargingPrefs.edit();

        editor.putLong(key, value);
        editor.apply();
    }

    // Decides from the elapsed seconds whether the temperature changed enough since the last notification
    public final boolean shouldNotifyTemp() {
        // The fields are copied into locals, so the whole decision uses one consistent set of
        // readings.
        int currentTemp = temperature;
        long now = nowMillis;
        int lastTemp = lastNotifiedTemp;
        long lastTime = lastNotifiedTime;
        // delta is the change in degrees since the last notification (tenths divided by 10), and
        // seconds is the time since then. A falling temperature needs more than 3.0° at 35 to 40
        // s, 4.0° at 41 to 60 s, 5.0° at 61 to 120 s, and 3.0° otherwise. A rising one needs more
        // than 3.0° up to 40 s, 3.9° at 41 to 60 s, and 1.9° otherwise.
        float delta = (currentTemp - lastTemp) / 10.0f;
        // Integer division drops partial seconds. An interval under 35 s, e.g. 34,999 ms giving
        // 34, never notifies.
        long seconds = (now - lastTime) / 1000;
        boolean notifyDue = false;
        // The gate uses the absolute value, so a clock that moved back by 35 s or more also
        // passes. Such negative intervals match no range and fall to the last branches: 3.0° when
        // falling and 1.9° when rising.
        if (Math.abs(seconds) >= 35) {
            // A delta of exactly 0 takes the rising branch and never notifies. Falling example:
            // 400 to 350 after 90 s gives delta = -5.0, which is not above 5.0, so no
            // notification.
            if (delta < 0.0f) {
                if (35 <= seconds && seconds < 41) {
                    notifyDue = Math.abs(delta) > 3.0f;
                } else if (41 <= seconds && seconds < 61) {
                    notifyDue = Math.abs(delta) > 4.0f;
                } else {
                    notifyDue = 61 <= seconds && seconds < 121 ? Math.abs(delta) > 5.0f : Math.abs(delta) > 3.0f;
                }
            } else if (31 <= seconds && seconds < 41) {
                notifyDue = delta > 3.0f;
            } else {
                if (41 <= seconds && seconds < 61) {
                    notifyDue = delta > 3.9f;
                } else {
                    notifyDue = delta > 1.9f;
                }
            }
        }
        // The baseline moves only when a notification is due, so a refused change keeps being
        // measured against the older reading. Example: 380 then 412 after 50 s gives delta = 3.2,
        // rising, below 3.9, so no notification and the baseline stays at 380.
        if (!notifyDue) {
            return false;
        }
        // Both baseline fields are taken from the same fields the locals were copied from, so the
        // next call measures from this reading.
        lastNotifiedTime = nowMillis;
        lastNotifiedTemp = temperature;
        return true;
    }

    /**
     * Converts temperature to whole degrees in the chosen unit, stores the result in displayTemp,
     * and reposts the ongoing notification with the matching icon.
     */
    public final void updateTempNotification() {
        int shownTemp;
        // temperature is stored in tenths of a degree Celsius
        if (tempUnit == 1) {
            // The value is first rounded to one decimal, then adding 0.5 and truncating rounds it
            // half up. Example: 372 gives 98.96 °F, then 99.0, then 99.5, then 99.
            shownTemp = (int) (((float) (Math.round((temperature / 10.0F * 1.8 + 32.0) * 10) / 10.0) * 10.0F + 5.0F) / 10.0F);
        } else {
            // Adding 5 tenths before dividing rounds half up for positive values: 372 gives 37 and
            // 375 gives 38.
            shownTemp = (temperature + 5) / 10;
        }
        displayTemp = shownTemp;
        // Below Android 8 nothing is posted, but displayTemp is still updated and later read by
        // showWarningNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = appContext;
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "com.dorrovel.bamowiplus.notificationbar.temp");
            notificationBuilder.setSmallIcon(getTempIcon(displayTemp));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
            // Without setOnlyAlertOnce, each repost under the same id could sound or vibrate
            // again.
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setContentIntent(contentIntent);
            // Uses the same id (1242) as the foreground notification posted in onStartCommand, so
            // this replaces its icon instead of adding a second entry. The channel id must match
            // the one created there.
            NotificationManagerCompat.from(context).notify(1242, notificationBuilder.build());
        }
    }

    /**
     * Posts a dismissable, high-priority warning on the warning channel. The text is the long-text
     * resource, a space, and the caller's tempText.
     */
    public final void showWarningNotification(String tempText) {
        Context context = appContext;
        NotificationCompat.Builder warningBuilder = new NotificationCompat.Builder(context, "com.dorrovel.bamowiplus.warning");
        // The icon chosen further down replaces this one, because the last setSmallIcon call wins.
        warningBuilder.setSmallIcon(R.drawable.ic_app_icon_notification);
        warningBuilder.setContentTitle(getString(R.string.szBatTempWarning));
        warningBuilder.setContentText(getString(R.string.battery_notification_long_text) + ' ' + tempText);
        warningBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        warningBuilder.setOnlyAlertOnce(true);
        // Auto-cancel removes the warning when it is tapped, while the ongoing temperature
        // notification stays.
        warningBuilder.setAutoCancel(true);
        warningBuilder.setContentIntent(contentIntent);
        // displayTemp is whatever updateTempNotification last computed; if it has not run yet,
        // -200 gives the app icon.
        if (showTempOnWarning) {
            warningBuilder.setSmallIcon(getTempIcon(displayTemp));
        } else {
            warningBuilder.setSmallIcon(R.drawable.ic_app_icon_notification);
        }
        // Id 1246 keeps the warning separate from the ongoing temperature notification (1242).
        NotificationManagerCompat.from(context).notify(1246, warningBuilder.build());
    }

    /**
     * Formats temperature and level into both widgets, colors them by range, sets a battery image
     * from the four flags, and pushes both layouts to AppWidgetManager.
     */
    public final void updateWidgetViews() {
        RemoteViews bigViews;
        String tempText;
        if (tempUnit == 1) {
            RemoteViews allViews = allWidgetViews;
            // The Fahrenheit text keeps one decimal: 372 becomes 98.96, which rounds to 99.0 and
            // is shown as "99.0°".
            allViews.setTextViewText(R.id.tvWidgetAllTemp, (float) (Math.round((temperature / 10.0F * 1.8 + 32.0) * 10) / 10.0) + "°");
            bigViews = bigWidgetViews;
            tempText = (float) (Math.round((temperature / 10.0F * 1.8 + 32.0) * 10) / 10.0) + "°";
        } else {
            RemoteViews allViews = allWidgetViews;
            // The Celsius text is the plain tenths division: 372 gives "37.2°".
            allViews.setTextViewText(R.id.tvWidgetAllTemp, temperature / 10.0 + "°");
            bigViews = bigWidgetViews;
            tempText = temperature / 10.0 + "°";
        }
        bigViews.setTextViewText(R.id.tvBigWidgetTemp, tempText);
        allWidgetViews.setTextViewText(R.id.tvWidgetPercent, level + "%");
        bigWidgetViews.setTextViewText(R.id.tvBigWidgetPercent, level + "%");

        // battery level colors: good from 35 %, critical up to 20 %, warning in between
        int currentLevel = level;
        // Examples: level 35 is good, 34 is a warning, and 20 is critical.
        if (currentLevel >= 35) {
            allWidgetViews.setInt(R.id.tvWidgetPercent, "setBackgroundColor",
                    ContextCompat.getColor(getApplicationContext(), R.color.colorWidgetBackground));
            allWidgetViews.setInt(R.id.tvWidgetPercent, "setTextColor", ContextCompat.getColor(this, R.color.colorDarkMode));
            bigWidgetViews.setInt(R.id.tvBigWidgetPercent, "setBackgroundColor", ContextCompat.getColor(this, R.color.colorWidgetBackground));
            bigWidgetViews.setInt(R.id.tvBigWidgetPercent, "setTextColor", ContextCompat.getColor(this, R.color.colorDarkMode));
            percentWarning = false;
            percentCritical = false;
        } else if (currentLevel <= 20) {
            allWidgetViews.setInt(R.id.tvWidgetPercent, "setBackgroundColor",
                    ContextCompat.getColor(getApplicationContext(), R.color.colorBad));
            allWidgetViews.setInt(R.id.tvWidgetPercent, "setTextColor", ContextCompat.getColor(this, R.color.ic_launcher_background));
            bigWidgetViews.setInt(R.id.tvBigWidgetPercent, "setBackgroundColor", ContextCompat.getColor(this, R.color.colorBad));
            bigWidgetViews.setInt(R.id.tvBigWidgetPercent, "setTextColor", ContextCompat.getColor(this, R.color.ic_launcher_background));
            percentWarning = false;
            percentCritical = true;
        } else {
            allWidgetViews.setInt(R.id.tvWidgetPercent, "setBackgroundColor",
                    ContextCompat.getColor(getApplicationContext(), R.color.colorWarning));
            allWidgetViews.setInt(R.id.tvWidgetPercent, "setTextColor", ContextCompat.getColor(this, R.color.colorDarkMode));
            bigWidgetViews.setInt(R.id.tvBigWidgetPercent, "setBackgroundColor", ContextCompat.getColor(this, R.color.colorWarning));
            bigWidgetViews.setInt(R.id.tvBigWidgetPercent, "setTextColor", ContextCompat.getColor(this, R.color.colorDarkMode));
            percentWarning = true;
            percentCritical = false;
        }

        // temperature colors (tenths of °C): good 12.0-37.0, warning 8.1-11.9 and 37.1-41.9, bad otherwise
        int currentTemp = temperature;
        // These bands always use Celsius tenths, whatever tempUnit is, and they do not use
        // getTempHighLimit or getTempLowLimit. Examples: 420 and 80 are both bad.
        if (120 <= currentTemp && currentTemp < 371) {
            allWidgetViews.setInt(R.id.tvWidgetAllTemp, "setBackgroundColor", ContextCompat.getColor(this, R.color.colorWidgetBackground));
            allWidgetViews.setInt(R.id.tvWidgetAllTemp, "setTextColor", ContextCompat.getColor(this, R.color.black));
            bigWidgetViews.setInt(R.id.tvBigWidgetTemp, "setBackgroundColor", ContextCompat.getColor(this, R.color.colorWidgetBackground));
            bigWidgetViews.setInt(R.id.tvBigWidgetTemp, "setTextColor", ContextCompat.getColor(this, R.color.black));
            tempWarning = false;
            tempCritical = false;
        } else if (!(81 <= currentTemp && currentTemp < 120) && !(371 <= currentTemp && currentTemp < 420)) {
            allWidgetViews.setInt(R.id.tvWidgetAllTemp, "setBackgroundColor", ContextCompat.getColor(this, R.color.colorBad));
            allWidgetViews.setInt(R.id.tvWidgetAllTemp, "setTextColor", ContextCompat.getColor(this, R.color.white));
            bigWidgetViews.setInt(R.id.tvBigWidgetTemp, "setBackgroundColor", ContextCompat.getColor(this, R.color.colorBad));
            bigWidgetViews.setInt(R.id.tvBigWidgetTemp, "setTextColor", ContextCompat.getColor(this, R.color.white));
            tempWarning = false;
            tempCritical = true;
        } else {
            allWidgetViews.setInt(R.id.tvWidgetAllTemp, "setBackgroundColor", ContextCompat.getColor(this, R.color.colorWarning));
            allWidgetViews.setInt(R.id.tvWidgetAllTemp, "setTextColor", ContextCompat.getColor(this, R.color.black));
            bigWidgetViews.setInt(R.id.tvBigWidgetTemp, "setBackgroundColor", ContextCompat.getColor(this, R.color.colorWarning));
            bigWidgetViews.setInt(R.id.tvBigWidgetTemp, "setTextColor", ContextCompat.getColor(this, R.color.black));
            tempWarning = true;
            tempCritical = false;
        }

        int imageResource;
        // Only percentCritical gives red. A critical temperature with a normal level, e.g. level
        // 50 at 430, gives yellow. The flags must be set above before this step reads them.
        if (percentCritical) {
            allWidgetViews.setImageViewResource(R.id.ivAllWidget, R.drawable.bat_red_h);
            bigViews = bigWidgetViews;
            imageResource = R.drawable.bat_red_v;
        } else if (!percentWarning && !tempWarning && !tempCritical) {
            allWidgetViews.setImageViewResource(R.id.ivAllWidget, R.drawable.bat_green_h);
            bigViews = bigWidgetViews;
            imageResource = R.drawable.bat_green_v;
        } else {
            allWidgetViews.setImageViewResource(R.id.ivAllWidget, R.drawable.bat_yellow_h);
            bigViews = bigWidgetViews;
            imageResource = R.drawable.bat_yellow_v;
        }
        bigViews.setImageViewResource(R.id.ivBigWidget, imageResource);
        // Both components are rebuilt here, and onDestroy later reuses them.
        allWidgetComponent = new ComponentName(getApplicationContext(), AppWidgetProviderAll.class);
        bigWidgetComponent = new ComponentName(getApplicationContext(), AppWidgetProviderBig.class);
        // Any exception from the widget host is dropped, so the widgets keep their previous
        // content and the caller is not told.
        try {
            // Updating by ComponentName replaces the views on every placed instance of that
            // provider.
            AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(allWidgetComponent, allWidgetViews);
            AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(bigWidgetComponent, bigWidgetViews);
        } catch (Exception ignored) {
        }
    }

    /* calcul du taux de charge (en % par heure) d'une ligne de l'historique
        et écriture des statistiques */
    public final void recordSample(ChargeSession session) {
        // A history row is rewritten only when its start time is before its stop time.
        long startTime = session.startTimestamp;
        long endTime = session.stopTimestamp;
        // A start after the stop returns early unless startLevel is 0; in that case the next test
        // fails anyway. Equal timestamps also write nothing.
        if (startTime > endTime && session.startLevel != 0) {
            return;
        }

        if (startTime < endTime) {
            int levelDiff = session.stopLevel - session.startLevel;
            // A level that dropped during the session is clamped to 0, which leaves the rate at 0.
            if (levelDiff < 0) {
                levelDiff = 0;
            }
            int rate = 0;
            if (levelDiff > 0) {
                // Rate is percent per hour, rounded half up. Example: 30 % over 5,400,000 ms gives
                // 5400 s, then 1.5 h, then 20.0, then 205, then 20. Under one second the hours
                // become 0, the division gives Infinity, and the int cast gives Integer.MAX_VALUE.
                int computedRate = (int) (levelDiff / ((endTime - startTime) / 1000 / 3600.0f) * 10 + 5) / 10;
                // Rates above 500 are stored as 0; this includes the sub-second case, where
                // 214748364 is above the limit.
                if (computedRate > 500) {
                    computedRate = 0;
                }
                rate = computedRate;
            }
            BatteryDao batteryDao = historyRepo;
            // Copies the session's own values and adds the computed levelDiff and rate.
            ChargeSession updated = new ChargeSession(session.startTimestamp, session.startLevel, session.stopTimestamp, session.stopLevel, levelDiff, session.chargerType, rate);
            // The write runs on AppDatabase.ioExecutor, not on the calling thread, with operation
            // code 3 as passed.
            AppDatabase.ioExecutor.execute(new RepositoryTask(batteryDao, updated, 3));
        }
    }

    // ------------------------------------------------------------ Service -------------------------------------------------------------------- //

    @Override
    public void onCreate() {
        super.onCreate();

        //Store settings from SharedPreferences in local variables
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // sharedPrefs must be assigned before the getters below and getLowBatLimit run, because
        // they read this field.
        sharedPrefs = defaultPrefs;
        defaultPrefs.registerOnSharedPreferenceChangeListener(prefListener);
        // loadSettings also overwrites scaleLimit with 72.
        loadSettings();
        // Stored as a string preference; a value that is not numeric makes parseInt throw here and
        // fails onCreate.
        tempUnit = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_PREF_TEMP_UNIT", "0"));
        hideVoltage = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("KEY_PREF_HIDE_VOLTAGE", false);
        notifySwitch = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notify_switch", false);
        showTempOnWarning = isShowTempOnWarning();
        isChargeAlarmEnabled();
        isLowBatAlarmEnabled();
        getLowBatLimit();

        //initialize intent that is opened after notification click
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        //initialize repository
        historyRepo = BatteryDao.getInstance(getApplication());

        //start listening to battery events
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED can only be received by a receiver registered at runtime. It is
        // sticky, so the last battery state is delivered right after registration.
        BroadcastReceiver batteryStateReceiver = new BatteryStateReceiver(this);
        batteryReceiver = batteryStateReceiver;
        registerReceiver(batteryStateReceiver, intentFilter);
    }

    /**
     * Shows placeholders on both widgets, releases the receiver and listener, and finally sends
     * the broadcast to RestartBroadcastReceiver.
     */
    @Override
    public void onDestroy() {
        // The null checks cover the case where the views were never assigned.
        if (allWidgetViews != null) {
            allWidgetViews.setTextViewText(R.id.tvWidgetPercent, "---%");
            allWidgetViews.setTextViewText(R.id.tvWidgetAllTemp, "---°");
            allWidgetViews.setImageViewResource(R.id.ivAllWidget, R.drawable.bat_small_all_trans);
            allWidgetViews.setInt(R.id.tvWidgetAllTemp, "setBackgroundColor", ContextCompat.getColor(getApplicationContext(), R.color.colorWidgetBackground));
            allWidgetViews.setInt(R.id.tvWidgetPercent, "setBackgroundColor", ContextCompat.getColor(getApplicationContext(), R.color.colorWidgetBackground));
            AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(allWidgetComponent, this.allWidgetViews);
        }

        if (bigWidgetViews != null) {
            bigWidgetViews.setTextViewText(R.id.tvBigWidgetPercent, "---%");
            bigWidgetViews.setTextViewText(R.id.tvBigWidgetTemp, "---°");
            // The big widget gets bat_empty_h, while the small one gets bat_small_all_trans.
            bigWidgetViews.setImageViewResource(R.id.ivBigWidget, R.drawable.bat_empty_h);
            bigWidgetViews.setInt(R.id.tvBigWidgetPercent, "setBackgroundColor", ContextCompat.getColor(getApplicationContext(), R.color.colorWidgetBackground));
            bigWidgetViews.setInt(R.id.tvBigWidgetTemp, "setBackgroundColor", ContextCompat.getColor(getApplicationContext(), R.color.colorWidgetBackground));
            AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(bigWidgetComponent, bigWidgetViews);
        }

        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the exception is caught so teardown continues.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        try {
            // Caught for the same reason, e.g. when sharedPrefs is still null.
            sharedPrefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        } catch (Exception ignored) {
            ignored.getMessage();
        }

        // Sent each time the service is destroyed, before super.onDestroy().
        sendBroadcast(new Intent(this, RestartBroadcastReceiver.class));
        super.onDestroy();
    }

    /**
     * LocalBinder adds nothing to Binder, so a bound client receives a plain Binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String szBatTempWarning = getString(R.string.szBatTempWarning);
                String szNotificationChannelDescriptionTemp = getString(R.string.szNotificationChannelDescriptionTemp);
                // The channel ids must match the ones the builders use in updateTempNotification
                // and showWarningNotification. Recreating an existing channel only updates its
                // name and description.
                NotificationChannel notificationChannel = new NotificationChannel("com.dorrovel.bamowiplus.warning", szBatTempWarning, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(szNotificationChannelDescriptionTemp);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                String szBatteryTemprature = getString(R.string.bat_temp);
                String szNotificationChannelDescriptionCurrentTemp = getString(R.string.szNotificationChannelDescriptionCurrentTemp);
                NotificationChannel notificationChannel2 = new NotificationChannel("com.dorrovel.bamowiplus.notificationbar.temp", szBatteryTemprature, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel2.setDescription(szNotificationChannelDescriptionCurrentTemp);

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel2);
            }

            // start foreground service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.dorrovel.bamowiplus.notificationbar.temp");
                notificationBuilder.setOngoing(false);
                // On the first start displayTemp is still -200, so the app icon is shown until
                // updateTempNotification replaces it.
                notificationBuilder.setSmallIcon(getTempIcon(displayTemp));
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                notificationBuilder.setCategory(NotificationCompat.CATEGORY_SYSTEM);
                notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setContentIntent(contentIntent);
                Notification notification = notificationBuilder.build();
                // startForeground must run promptly after the service is started. Id 1242 is
                // shared with updateTempNotification.
                startForeground(1242, notification);
            }
        } else {
            // before Android 8 the service runs in foreground without a channel notification
            startForeground(1, new Notification());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // periodic widget update every 20 minutes
            try {
                Constraints.Builder constraintsBuilder = new Constraints.Builder();
                // Requiring charging means the worker only runs while the device is plugged in.
                constraintsBuilder.setRequiresCharging(true);
                TimeUnit timeUnit = TimeUnit.MINUTES;
                constraintsBuilder.setTriggerContentUpdateDelay(3L, timeUnit);
                Constraints constraints = constraintsBuilder.build();
                // Twenty minutes is above WorkManager's 15-minute minimum for periodic work.
                PeriodicWorkRequest.Builder requestBuilder = new PeriodicWorkRequest.Builder(ScheduledUpdateWorker.class, 20L, timeUnit);
                requestBuilder.setConstraints(constraints);
                PeriodicWorkRequest periodicRequest = requestBuilder.build();
                WorkManager workManager = WorkManager.getInstance(getApplicationContext());
                Objects.requireNonNull(workManager);
                // KEEP leaves an already scheduled job as it is, so repeated onStartCommand calls
                // do not reset its timer.
                workManager.enqueueUniquePeriodicWork("ScheduledUpdateWorker", ExistingPeriodicWorkPolicy.KEEP, periodicRequest);
            } catch (java.lang.Exception ignored) {
            }
        }
        // If the system kills the service, it restarts it and redelivers the last intent.
        return START_REDELIVER_INTENT;
    }

    public final class LocalBinder extends Binder {
    }

    /**
     * This getter and the three boolean getters below read sharedPrefs, which is null until
     * onCreate has run.
     */
    public final int getLowBatLimit() {
        return sharedPrefs.getInt("KEY_PREF_NOTIF_LOW_BAT_LIMIT", 30);
    }

    // Negative temperatures have their own icons, the others are looked up as drawable "t<temp>"
    public final int getTempIcon(int temp) {
        int identifier;
        // Only -10 to -1 have icons; anything colder, including the initial -200, gets the app
        // icon.
        if (temp < 0) {
            switch (temp) {
                case -10:
                    return R.drawable.t_10;
                case -9:
                    return R.drawable.t_9;
                case -8:
                    return R.drawable.t_8;
                case -7:
                    return R.drawable.t_7;
                case -6:
                    return R.drawable.t_6;
                case -5:
                    return R.drawable.t_5;
                case -4:
                    return R.drawable.t_4;
                case -3:
                    return R.drawable.t_3;
                case -2:
                    return R.drawable.t_2;
                case -1:
                    return R.drawable.t_1;
                default:
                    return R.drawable.ic_app_icon_notification;
            }
        }
        Context applicationContext = getApplicationContext();
        Resources resources = applicationContext.getResources();
        StringBuilder sb = new StringBuilder();
        sb.append('t');
        sb.append(temp);
        // getIdentifier returns 0 when no drawable has that name. Example: 37 looks up "t37", and
        // a missing one falls back to the app icon.
        identifier = resources.getIdentifier(sb.toString(), "drawable", getApplicationContext().getPackageName());
        if (identifier != 0) {
            return identifier;
        }
        return R.drawable.ic_app_icon_notification;
    }

    // limits are stored in degrees, temperatures in tenths of a degree
    public final int getTempHighLimit() {
        // The default follows the unit, and the result is multiplied by 10: 36 gives 360, or with
        // tempUnit 1, 95 gives 950.
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("KEY_PREF_NOTIF_TEMP_HIGH", tempUnit == 1 ? 95 : 36) * 10;
    }

    public final boolean isChargeAlarmEnabled() {
        return sharedPrefs.getBoolean("KEY_PREF_CHARGE_ALARM", false);
    }

    public final boolean isLowBatAlarmEnabled() {
        return sharedPrefs.getBoolean("KEY_PREF_NOTIF_LOW_BAT", false);
    }

    public final boolean isShowTempOnWarning() {
        return sharedPrefs.getBoolean("KEY_PREF_SHOW_TEMP_ON_WARNING", false);
    }

    /**
     * Same scaling: 15 gives 150, or with tempUnit 1, 60 gives 600.
     */
    public final int getTempLowLimit() {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("KEY_PREF_NOTIF_TEMP_LOW", tempUnit == 1 ? 60 : 15) * 10;
    }

    public final void loadSettings() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Each min default is larger than its max default, e.g. minLevel 100 and maxLevel 0, and
        // minTemp 1000 and maxTemp -200.
        minLevel = sharedPreferences.getInt("minLevel", 100);
        maxLevel = sharedPreferences.getInt("maxLevel", 0);
        minTemp = sharedPreferences.getInt("minTemp", 1000);
        maxTemp = sharedPreferences.getInt("maxTemp", -200);
        minVolt = sharedPreferences.getInt("minVolt", 5000);
        maxVolt = sharedPreferences.getInt("maxVolt", 0);
        // Set unconditionally rather than read from preferences, replacing the field's initial 24.
        scaleLimit = 72;
    }
}
