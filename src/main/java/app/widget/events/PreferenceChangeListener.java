/*
 * Reloads individual service settings when a preference key changes, choosing the work by a
 * substring of the key. Some branches read the new value straight from the default preferences
 * into service fields, while keys mentioning min or max trigger a full loadSettings.
 */
package app.widget.events;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.dorrovel.bamowiplus.widget.WidgetService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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
        // Keys are compared case-sensitively in every branch, and
        // the first branch that matches is the only one that runs.
        if (StringsKt.contains(key, "notify_switch", false)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(svc);
            svc.notifySwitch = prefs.getBoolean("notify_switch", false);
        } else if (StringsKt.contains(key, "KEY_PREF_SHOW_TEMP_ON_WARNING", false)) {
            svc.showTempOnWarning = svc.isShowTempOnWarning();
        } else if (StringsKt.contains(key, "KEY_PREF_TEMP_UNIT", false)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(svc);
            String unit = prefs.getString("KEY_PREF_TEMP_UNIT", "0");
            Intrinsics.checkNotNull(unit);
            svc.tempUnit = Integer.parseInt(unit);
            svc.updateTempNotification();
            svc.updateWidgetViews();
        } else if (StringsKt.contains(key, "LOW_BAT", false)) {
            svc.getLowBatLimit();
        } else if (!StringsKt.contains(key, "min", false) && !StringsKt.contains(key, "max", false)) {
            if (StringsKt.contains(key, "KEY_PREF_HIDE_VOLTAGE", false)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(svc);
                svc.hideVoltage = prefs.getBoolean("KEY_PREF_HIDE_VOLTAGE", false);
            } else {
                svc.isChargeAlarmEnabled();
                svc.isLowBatAlarmEnabled();
            }
        } else {
            svc.loadSettings();
        }
    }
}
