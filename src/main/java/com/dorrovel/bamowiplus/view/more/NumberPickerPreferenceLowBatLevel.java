/*
 * Dialog preference whose summary shows the stored value as a percentage. getPersistedInt falls
 * back to 30 when nothing is stored, so the summary reads "30%" until a value is saved, and a
 * stored 15 gives "15%".
 */
package com.dorrovel.bamowiplus.view.more;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public final class NumberPickerPreferenceLowBatLevel extends DialogPreference {
    private static final int LOW_LEVEL_DEFAULT = 30;

    public NumberPickerPreferenceLowBatLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary(
    ) {
        int value = getPersistedInt(LOW_LEVEL_DEFAULT);
        return value + "%";
    }
}
