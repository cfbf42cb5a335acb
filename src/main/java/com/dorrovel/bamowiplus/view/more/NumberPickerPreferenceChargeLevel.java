/*
 * Dialog preference whose summary shows the stored value as a percentage. getPersistedInt falls
 * back to 80 when nothing is stored, so the summary then reads "80%", and a stored 65 gives "65%".
 */
package com.dorrovel.bamowiplus.view.more;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public final class NumberPickerPreferenceChargeLevel extends DialogPreference {
    private static final int MAX_LEVEL_DEFAULT = 80;

    public NumberPickerPreferenceChargeLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        int value = getPersistedInt(MAX_LEVEL_DEFAULT);
        return value + "%";
    }
}
