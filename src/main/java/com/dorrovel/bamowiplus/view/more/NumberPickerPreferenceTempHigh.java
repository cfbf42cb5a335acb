package com.dorrovel.bamowiplus.view.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceManager;

import java.util.Objects;

/**
 * Dialog preference for the upper temperature limit. The summary's unit suffix follows
 * KEY_PREF_TEMP_UNIT.
 */
public final class NumberPickerPreferenceTempHigh extends DialogPreference {
    private static final int HIGH_TEMP_DEFAULT = 35;

    public int temperatureUnit;

    @Override
    public void s() {
        super.s();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(
                l
        );
        // 0 = Celsius, 1 = Fahrenheit
        String unit = sharedPref.getString("KEY_PREF_TEMP_UNIT", "0");
        Objects.requireNonNull(unit);
        // A missing unit defaults to "0" (Celsius). A stored value that is not an integer string
        // makes parseInt throw NumberFormatException.
        temperatureUnit = Integer.parseInt(unit);
    }

    public NumberPickerPreferenceTempHigh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence n() {
        int value;
        // Only 1 selects Fahrenheit. Any other unit shows °C. The number itself is not converted,
        // so 35 shows as "35°F" or "35°C".
        if (temperatureUnit == 1) {
            value = j(HIGH_TEMP_DEFAULT);
            return value + "°F";
        } else {
            value = j(HIGH_TEMP_DEFAULT);
            return value + "°C";
        }
    }
}
