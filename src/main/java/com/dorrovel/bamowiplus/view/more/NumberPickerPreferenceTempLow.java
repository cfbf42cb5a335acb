/*
 * Dialog preference for a lower temperature whose summary shows the stored value with a unit sign
 * chosen by temperatureUnit. For unit 1 the fallback is 60 with °F; for any other value it is 15
 * with °C. The persistence and notify methods only delegate, but are public so other classes can
 * call them.
 */
package com.dorrovel.bamowiplus.view.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceManager;

import java.util.Objects;

public final class NumberPickerPreferenceTempLow extends DialogPreference {
    private static final int LOW_TEMP_DEFAULT = 15;

    public int temperatureUnit;

    @Override
    public void onAttached() {
        super.onAttached();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(
                getContext()
        );
        // 0 = Celsius, 1 = Fahrenheit
        String unit = sharedPref.getString("KEY_PREF_TEMP_UNIT", "0");
        Objects.requireNonNull(unit);
        // parseInt throws NumberFormatException if the stored unit is not a whole number. Before
        // onAttached runs the field is 0, so the summary uses Celsius.
        temperatureUnit = Integer.parseInt(unit);
    }

    public NumberPickerPreferenceTempLow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        int value;
        if (temperatureUnit == 1) {
            value = getPersistedInt(60);
            return value + "°F";
        } else {
            value = getPersistedInt(LOW_TEMP_DEFAULT);
            return value + "°C";
        }
    }

    @Override
    public int getPersistedInt(int defaultReturnValue) {
        return super.getPersistedInt(defaultReturnValue);
    }

    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }
}
