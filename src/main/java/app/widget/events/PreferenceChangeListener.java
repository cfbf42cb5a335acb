package app.widget.events;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dorrovel.bamowiplus.widget.WidgetService;

import strings.StringMatching;
import support.RuntimeChecks;

/*
 * Listens for preference changes so that the service can reload the changed
 * settings and update the display.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final WidgetService service;

    public PreferenceChangeListener(WidgetService service) {
        this.service = service;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        WidgetService svc = this.service;
        WidgetService.Companion companion = WidgetService.Companion;
        // Keys are compared through StringMatching with the same arguments in every branch, and
        // the first branch that matches is the only one that runs.
        if (StringMatching.stringEquals(key, "notify_switch", false, 2)) {
            SharedPreferences monitor = PreferenceManager.getDefaultSharedPreferences(svc);
            svc.notifySwitch = monitor.getBoolean("notify_switch", false);
        } else if (StringMatching.stringEquals(key, "KEY_PREF_SHOW_TEMP_ON_WARNING", false, 2)) {
            svc.showTempOnWarning = svc.isShowTempOnWarning();
        } else if (StringMatching.stringEquals(key, "KEY_PREF_TEMP_UNIT", false, 2)) {
            SharedPreferences monitor = PreferenceManager.getDefaultSharedPreferences(svc);
            // The unit is stored as a numeric string with a default of "0". Integer.parseInt
            // throws if the stored value is not numeric.
            String unit = monitor.getString("KEY_PREF_TEMP_UNIT", "0");
            RuntimeChecks.checkNotNull(unit);
            svc.tempUnit = Integer.parseInt(unit);
            // The notification and widgets are redrawn right away so the new unit shows without
            // waiting for the next battery broadcast.
            svc.updateTempNotification();
            svc.updateWidgetViews();
        } else if (StringMatching.stringEquals(key, "LOW_BAT", false, 2)) {
            svc.getLowBatLimit();
        } else if (!StringMatching.stringEquals(key, "min", false, 2) && !StringMatching.stringEquals(key, "max", false, 2)) {
            if (StringMatching.stringEquals(key, "KEY_PREF_HIDE_VOLTAGE", false, 2)) {
                SharedPreferences monitor = PreferenceManager.getDefaultSharedPreferences(svc);
                svc.hideVoltage = monitor.getBoolean("KEY_PREF_HIDE_VOLTAGE", false);
            } else {
                svc.isChargeAlarmEnabled();
                svc.isLowBatAlarmEnabled();
            }
        } else {
            svc.loadSettings();
        }
    }
}
