/*
 * Confirmation dialog whose title and message come from the "reset" argument. On Yes it passes
 * that code to the listener given at construction, first through onResetSelected and then through
 * onResetConfirmed.
 */
package app.temperature;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dorrovel.batterymonitor.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks to confirm the reset named by the "reset" argument: 1 level, 2 temperature, 3 voltage
 * extremes (Home); 4 charge counters, 5 averages, 6 battery errors (Statistics). Yes hands the code
 * to the listener.
 */
public final class ResetLongTermDialog extends DialogFragment {

    /**
     * Both methods default to doing nothing, so a listener overrides only the callback it needs.
     */
    public interface OnResetListener {
        default void onResetSelected(int reset) {
        }

        default void onResetConfirmed(int reset) {
        }
    }

    /**
     * Indexed by reset - 1, so codes 1 to 6 map to entries 0 to 5.
     */
    private static final int[] TITLES = {R.string.reset_long_term_level, R.string.reset_long_term_temperature,
            R.string.reset_long_term_voltage, R.string.reset_long_term_charges, R.string.reset_long_term_averages,
            R.string.reset_long_term_errors};

    public final OnResetListener listener;

    public ResetLongTermDialog(OnResetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing "reset" argument reads as 0, which leads to an ArrayIndexOutOfBoundsException
        // at index -1 in the title lookup.
        int reset = requireArguments().getInt("reset");
        // Codes up to 3 get reset_message and higher codes get reset_long_term_delete; for
        // example, reset 5 uses TITLES[4] with the delete message.
        return new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(TITLES[reset - 1])
                .setMessage(reset <= 3 ? R.string.reset_message : R.string.reset_long_term_delete)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Both callbacks fire in this order on each Yes; Cancel closes the dialog
                    // without calling the listener.
                    listener.onResetSelected(reset);
                    listener.onResetConfirmed(reset);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
