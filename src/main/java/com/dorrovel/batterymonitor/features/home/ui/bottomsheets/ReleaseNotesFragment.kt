/*
 * Presents release notes as a bottom sheet whose content is drawn with Compose, and closes the
 * sheet when that content reports a close.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReleaseNotesFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A ComposeView is returned directly instead of an inflated layout, and setContent
        // supplies its composable tree.
        return ComposeView(requireContext()).apply {
            setContent {
                // onClose is the only link back to the fragment: it calls dismiss, which closes
                // the bottom sheet dialog.
                ReleaseNotesContent(
                    onClose = {
                        dismiss()
                    }
                )
            }
        }
    }

    /**
     * Does nothing when dialog is null. A non-null dialog that is not a BottomSheetDialog makes the cast throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (dialog as BottomSheetDialog?)?.let { bottomSheetDialog ->
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
