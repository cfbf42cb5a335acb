/*
 * Turns each battery broadcast into state updates on the shared WidgetService: it rebuilds both
 * widget layouts, tracks when charging starts and stops, logs health and temperature events, and
 * stores throttled readings. All state lives in public fields of the service, which this receiver
 * reads and writes directly. Charge times and levels are also mirrored into a private
 * SharedPreferences file so they survive a restart. Order inside onReceive matters: nowMillis and
 * level are set first because the charge branches, stored readings and min/max records all use
 * them.
 */
package app.widget.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.bamowiplus.widget.WidgetService;
import com.dorrovel.batterymonitor.R;

import entity.BatteryEvent;
import entity.ChargeSession;
import repository.BatteryDao;
import repository.PurgeOldEntriesTask;
import kotlin.jvm.internal.Intrinsics;

/*
 * Receives battery state change broadcasts.
 */
public final class BatteryStateReceiver extends BroadcastReceiver {
    /**
     * Name of the private preferences file holding charge start/stop times and levels, the cycle
     * count and summed charge percents; min/max records go to the default preferences instead.
     */
    private static final String CHARGING_PREFS = "com.dorrovel.bamowiplus.charging";

    public final WidgetService service;

    public BatteryStateReceiver(WidgetService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set to 1 when the broadcast status is BATTERY_STATUS_CHARGING, otherwise left at 0; it
        // is compared with the service's chargingFlag to detect transitions.
        int charging = 0;

        WidgetService svc = this.service;
        svc.appContext = context;
        // Both RemoteViews are replaced on every broadcast, so their click intents must be
        // attached again each time before updateWidgetViews renders them further down.
        svc.allWidgetViews = new RemoteViews(this.service.getPackageName(),
                R.layout.widget_standard);

        RemoteViews views = svc.allWidgetViews;
        Intrinsics.checkNotNull(views);
        views.setOnClickPendingIntent(R.id.app_widget_std, svc.contentIntent);
        svc.bigWidgetViews = new RemoteViews(this.service.getPackageName(),
                R.layout.widget_large);
        views = svc.bigWidgetViews;
        Intrinsics.checkNotNull(views);
        views.setOnClickPendingIntent(R.id.app_widget_large, this.service.contentIntent);
        svc.nowMillis = System.currentTimeMillis();
        // A missing EXTRA_LEVEL gives 0.
        svc.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        svc = this.service;
        // Zero means "not loaded yet": each of the four charge values is read from CHARGING_PREFS
        // only while its field is still 0, so a stored 0 is simply read again on the next
        // broadcast.
        if (svc.chargeStartMillis == 0L) {
            svc.chargeStartMillis = svc.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE).getLong("lastChargingStarted", 0L);
        }

        if (svc.chargeStopMillis == 0L) {
            svc.chargeStopMillis = svc.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE).getLong("lastChargingStopped", 0L);
        }

        if (svc.chargeStartLevel == 0) {
            svc.chargeStartLevel = svc.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE).getInt("batStartLevel", 0);
        }

        if (svc.chargeStopLevel == 0) {
            svc.chargeStopLevel = svc.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE).getInt("batStopLevel", 0);
        }

        // Only CHARGING counts, so a FULL or NOT_CHARGING status while plugged in is treated as
        // not charging and ends a running session.
        if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING) {
            charging = 1;
        }

        ChargeSession session;
        SharedPreferences chargingPrefs;
        // Charging has just ended. The stop time and level are persisted and kept in fields, a
        // session from sessionStartMillis/sessionStartLevel to now is recorded, and the cycle
        // statistics are updated.
        if (charging == 0 && this.service.chargingFlag) {
            WidgetService.Companion companion = WidgetService.Companion;
            WidgetService.putLongPref(this.service, "lastChargingStopped", this.service.nowMillis);
            svc = this.service;
            int batteryLevel = svc.level;
            chargingPrefs = svc.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = chargingPrefs.edit();
            editor.putInt("batStopLevel", batteryLevel);
            editor.apply();
            svc = this.service;
            long nowDate = svc.nowMillis;
            svc.chargeStopMillis = nowDate;
            int stopLevel = svc.level;
            svc.chargeStopLevel = stopLevel;
            // At 90 percent or more the stop also counts as a full charge. Stopping at 95 writes
            // lastChargingFullTimestamp, while stopping at 89 does not.
            if (stopLevel >= 90) {
                WidgetService.putLongPref(this.service, "lastChargingFullTimestamp", nowDate);
            }

            svc = this.service;
            svc.chargingFlag = false;
            // sessionStartMillis and sessionStartLevel hold the start time and level captured when this
            // charge began.
            session = new ChargeSession(svc.sessionStartMillis, svc.sessionStartLevel, svc.nowMillis, svc.level, 0, svc.chargerType, 0);
            svc.recordSample(session);
            // batteryLevel is reused for the percent gained this session. A start of 20 and a stop
            // of 85 add 65 to batTotalChargingPercents, and a level that fell adds a negative
            // amount.
            batteryLevel = this.service.level - this.service.sessionStartLevel;
            chargingPrefs = this.service.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE);
            int chargingCycles = chargingPrefs.getInt("batChargingCycles", 0);
            int totalChargingPercents = chargingPrefs.getInt("batTotalChargingPercents", 0);
            long chargingCyclesDate = chargingPrefs.getLong("batChargingCyclesDate", 0L);
            SharedPreferences.Editor editor2 = chargingPrefs.edit();
            chargingCycles++;
            editor2.putInt("batChargingCycles", chargingCycles);
            totalChargingPercents += batteryLevel;
            editor2.putInt("batTotalChargingPercents", totalChargingPercents);
            // The date is written only when the first counted cycle finishes, so it marks when
            // counting began.
            if (chargingCyclesDate == 0L) {
                editor2.putLong("batChargingCyclesDate", System.currentTimeMillis());
            }

            editor2.apply();
        } else if (charging != 0 && !this.service.chargingFlag) {
            WidgetService.Companion companion = WidgetService.Companion;
            svc = this.service;
            long nowDate = svc.nowMillis;
            svc.sessionStartMillis = nowDate;
            svc = this.service;
            svc.sessionStartLevel = svc.level;
            svc.chargerType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            WidgetService.putLongPref(this.service, "lastChargingStarted", this.service.nowMillis);
            svc = this.service;
            int startLevel = svc.level;
            chargingPrefs = svc.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = chargingPrefs.edit();
            editor.putInt("batStartLevel", startLevel);
            editor.apply();
            svc = this.service;
            nowDate = svc.nowMillis;
            svc.chargeStartMillis = nowDate;
            svc.chargeStartLevel = svc.level;
            svc.chargingFlag = true;
        } else if (charging == 0 && !this.service.chargingFlag && this.service.chargeStartMillis > this.service.chargeStopMillis) {
            svc = this.service;
            svc.chargeStopMillis = svc.nowMillis;
            int stopLevel = svc.level;
            svc.chargeStopLevel = stopLevel;
            chargingPrefs = svc.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = chargingPrefs.edit();
            editor.putInt("batStopLevel", stopLevel);
            editor.apply();
            chargingPrefs = this.service.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE);
            editor = chargingPrefs.edit();
            editor.putLong("lastChargingStopped", this.service.chargeStopMillis);
            editor.apply();
            svc = this.service;
            session = new ChargeSession(svc.chargeStartMillis, svc.chargeStartLevel, svc.nowMillis, svc.level, 0, svc.chargerType, 0);
            svc.recordSample(session);
        }

        // lastLoggedHealth changes only when an event is logged. Going back to GOOD and then
        // returning to the same health therefore logs nothing.
        this.service.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        // Add a new health event if battery health changed
        if (service.health != service.lastLoggedHealth &&
                service.health != BatteryManager.BATTERY_HEALTH_GOOD) {
            // The event stores the health code. checkNotNull throws if historyRepo is null,
            // whereas the reading inserts below skip the insert instead.
            BatteryEvent event = new BatteryEvent(service.nowMillis, service.health, 0);
            Intrinsics.checkNotNull(service.historyRepo);
            service.historyRepo.insertEvent(event);
            service.lastLoggedHealth = service.health;
        }

        // Missing extras give -3 for temperature and 0 for voltage. Temperature is in tenths of a
        // degree Celsius, so 350 means 35.0 °C.
        this.service.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -3);
        this.service.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // The widgets refresh on every broadcast, before the throttle below and whether or not it
        // passes.
        this.service.updateWidgetViews();

        // Store battery values only when they changed, and at most every 10 seconds.
        boolean updateDbWithNewValues = (service.lastSavedTemp != service.temperature || service.lastSavedVoltage != service.voltage || service.lastSavedLevel != service.level)
                && service.nowMillis >= (service.lastSavedMillis + 10000L);
        // lastSavedTemp and lastSavedVoltage hold the last saved temperature and voltage. With a last save
        // at t=100000, the next save is possible at t=110000 or later.
        if (updateDbWithNewValues) {
            WidgetService.Companion companion = WidgetService.Companion;
            int voltage = service.voltage;
            int level = service.level;
            service.lastSavedLevel = level;
            int temperature = service.temperature;
            service.lastSavedTemp = temperature;
            service.lastSavedVoltage = voltage;
            service.lastSavedLevel = level;
            long now = service.nowMillis;
            // lastSavedMillis advances only here, so the 10-second window counts from the last
            // stored reading, not from the last broadcast.
            service.lastSavedMillis = now;

            // Store the reading; the voltage is stored as 0 while it is hidden
            if (service.hideVoltage) {
                if (service.historyRepo != null) {
                    service.historyRepo.insertReading(now, level, temperature, 0);
                }
            } else {
                if (service.historyRepo != null) {
                    service.historyRepo.insertReading(now, level, temperature, voltage);
                }
            }

            // Purge entries older than the configured history span
            BatteryDao repo = service.historyRepo;
            Intrinsics.checkNotNull(repo);
            // scaleLimit is in hours. For example, 48 moves the cutoff back 172,800,000 ms, and
            // the purge runs on ioExecutor rather than on this thread.
            long cutoff = service.nowMillis - service.scaleLimit * 3600000L;
            AppDatabase.ioExecutor.execute(new PurgeOldEntriesTask(repo, cutoff));

            // The min and max records compare with <= and >=, so matching an existing record
            // refreshes its date: with minLevel 15 and level 15, minLevelDate moves to now. All
            // records are checked only on throttled saves, so values seen between saves are not
            // considered.
            if (service.level <= service.minLevel) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                editor.putInt("minLevel", service.level);
                editor.apply();
                long nowDate = service.nowMillis;
                editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                editor.putLong("minLevelDate", nowDate);
                editor.apply();
                service.minLevel = service.level;
            }

            if (service.level >= service.maxLevel) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                editor.putInt("maxLevel", service.level);
                editor.apply();
                long nowDate = service.nowMillis;
                editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                editor.putLong("maxLevelDate", nowDate);
                editor.apply();
                service.maxLevel = service.level;
            }

            if (service.temperature <= service.minTemp) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                editor.putInt("minTemp", service.temperature);
                editor.apply();
                long nowDate = service.nowMillis;
                editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                editor.putLong("minTempDate", nowDate);
                editor.apply();
                service.minTemp = service.temperature;
            }

            if (service.temperature >= service.maxTemp) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                editor.putInt("maxTemp", service.temperature);
                editor.apply();
                long nowDate = service.nowMillis;
                editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                editor.putLong("maxTempDate", nowDate);
                editor.apply();
                service.maxTemp = service.temperature;
            }

            // Voltage records are left untouched while voltage is hidden, in line with the 0
            // stored in readings.
            if (!service.hideVoltage) {
                if (service.voltage <= service.minVolt) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                    editor.putInt("minVolt", service.voltage);
                    editor.apply();
                    long nowDate = service.nowMillis;
                    editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                    editor.putLong("minVoltDate", nowDate);
                    editor.apply();
                    service.minVolt = service.voltage;
                }

                if (service.voltage >= service.maxVolt) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                    editor.putInt("maxVolt", service.voltage);
                    editor.apply();
                    long nowDate = service.nowMillis;
                    editor = PreferenceManager.getDefaultSharedPreferences(service).edit();
                    editor.putLong("maxVoltDate", nowDate);
                    editor.apply();
                    service.maxVolt = service.voltage;
                }
            }

            // Update temperature notification
            service.updateTempNotification();

            // Warn when the temperature is outside the configured limits
            if (service.notifySwitch) {
                // For Fahrenheit the reading is converted, rounded to one decimal and scaled back
                // to tenths, so the limits are read as tenths of °F. For example, 350 gives 35.0
                // °C, which is 95.0 °F and is compared as 950.
                if (service.tempUnit == 1) { // Fahrenheit, compared as tenths of a degree
                    double temperatureFahrenheit = service.temperature / 10.0F * 1.8 + 32.0;
                    double scale = 10;
                    float roundedTemperatureTimesTen = (float) (Math.round(temperatureFahrenheit * scale) / 10.0) * 10;
                    if (roundedTemperatureTimesTen < service.getTempLowLimit() || roundedTemperatureTimesTen > service.getTempHighLimit()) {
                        // When shouldNotifyTemp returns false the method returns here, so this
                        // reading gets neither a warning nor a temperature event.
                        if (!service.shouldNotifyTemp()) {
                            return;
                        }
                        float roundedTemperatureFloat = (float) (Math.round((service.temperature / 10.0F * 1.8 + 32.0) * scale) / 10.0);
                        // The text shows one decimal, e.g. "95.0°F".
                        service.showWarningNotification(roundedTemperatureFloat + "°F");
                    }
                } else if (service.temperature < service.getTempLowLimit() || service.temperature > service.getTempHighLimit()) {
                    if (!service.shouldNotifyTemp()) {
                        return;
                    }
                    service.showWarningNotification(service.temperature / 10.0F + "°C");
                }

                // Add an event when the temperature is out of range
                BatteryEvent event;
                // The range test is repeated to pick the event code: 20 below the low limit and 21
                // above the high limit, each storing the raw tenths-of-°C temperature. A reading
                // within range returns without an event.
                if (service.tempUnit == 1) { // Fahrenheit
                    float roundedTemperatureTimesTen = (float) (Math.round((service.temperature / 10.0F * 1.8 + 32.0) * 10) / 10.0) * 10;
                    if (roundedTemperatureTimesTen < service.getTempLowLimit()) {
                        event = new BatteryEvent(System.currentTimeMillis(), 20, service.temperature);
                    } else {
                        if (!(roundedTemperatureTimesTen > service.getTempHighLimit())) {
                            return;
                        }
                        event = new BatteryEvent(System.currentTimeMillis(), 21, service.temperature);
                    }
                } else if (service.temperature < service.getTempLowLimit()) {
                    event = new BatteryEvent(System.currentTimeMillis(), 20, service.temperature);
                } else {
                    if (service.temperature <= service.getTempHighLimit()) {
                        return;
                    }
                    event = new BatteryEvent(System.currentTimeMillis(), 21, service.temperature);
                }
                // Reached only for an out-of-range reading; checkNotNull throws if historyRepo is
                // null.
                Intrinsics.checkNotNull(service.historyRepo);
                service.historyRepo.insertEvent(event);
            }
        } else {
            WidgetService.Companion companion = WidgetService.Companion;
        }

    }
}
