package app.temperature;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dorrovel.batterymonitor.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks before a long-term value is reset; the "reset" argument names the value, and the listener
 * gets it back when the user agrees.
 */
public final class ResetLongTermDialog extends DialogFragment {

    public interface OnResetListener {
        default void onResetSelected(int selection) {
        }

        default void onResetConfirmed(int selection) {
        }
    }

    public OnResetListener listener;

    public ResetLongTermDialog() {
    }

    public ResetLongTermDialog(OnResetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int selection = requireArguments().getInt("reset");
        return new MaterialAlertDialogBuilder(requireActivity())
                .setMessage(R.string.reset_message)
                .setPositiveButton(R.string.reset, (dialog, which) -> {
                    listener.onResetSelected(selection);
                    listener.onResetConfirmed(selection);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
