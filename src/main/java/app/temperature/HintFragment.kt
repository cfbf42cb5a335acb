package app.temperature

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows the hint text of the argument "help"; on closing it tells the parent fragment, a
 * [HintListener], the argument "key".
 */
class HintFragment : DialogFragment() {

    interface HintListener {
        fun onHintClosed(key: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireActivity())
            .setMessage(requireArguments().getString("help"))
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? HintListener)?.onHintClosed(requireArguments().getInt("key"))
    }
}
