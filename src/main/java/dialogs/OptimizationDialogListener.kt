package dialogs

import androidx.fragment.app.DialogFragment

/**
 * Host of the battery optimisation dialog.
 */
interface OptimizationDialogListener {
    fun onDialogPositiveClick(fragment: DialogFragment)
}
