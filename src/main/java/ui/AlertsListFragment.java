/*
 * Shows the alert preferences from pref_alerts_list and swaps in custom pickers for the two
 * temperature-limit preference types, leaving every other preference to the library.
 */
package ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dorrovel.bamowiplus.view.more.NumberPickerPreferenceTempHigh;
import com.dorrovel.bamowiplus.view.more.NumberPickerPreferenceTempLow;
import com.dorrovel.batterymonitor.R;

import app.temperature.TempHighPickerDialog;
import app.temperature.TempLowPickerDialog;

/**
 * The alert settings the monitoring service reads; the temperature limits open their number pickers.
 */
public final class AlertsListFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_alerts_list, rootKey);
    }

    @Override
    public void onDisplayPreferenceDialog(@NonNull Preference preference) {
        DialogFragment dialog;
        if (preference instanceof NumberPickerPreferenceTempHigh) {
            dialog = new TempHighPickerDialog();
        } else if (preference instanceof NumberPickerPreferenceTempLow) {
            dialog = new TempLowPickerDialog();
        } else {
            // Returning here skips the custom setup below, which needs a dialog.
            super.onDisplayPreferenceDialog(preference);
            return;
        }
        Bundle args = new Bundle();
        // The pickers find their preference through the "key" argument and reach this fragment as
        // their target.
        args.putString("key", preference.getKey());
        dialog.setArguments(args);
        dialog.setTargetFragment(this, 0);
        // Uses the tag the library gives its own preference dialogs.
        dialog.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
    }
}
