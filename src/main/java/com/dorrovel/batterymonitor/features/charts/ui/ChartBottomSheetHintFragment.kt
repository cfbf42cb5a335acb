/*
 * Shows the chart hint as a Compose screen inside a bottom sheet that opens fully expanded. The
 * screen's callback closes the sheet through dismiss().
 */
package com.dorrovel.batterymonitor.features.charts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChartBottomSheetHintFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                ChartHintScreen { dismiss() }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // dialog is null when the fragment is embedded rather than shown as a dialog. Otherwise it
        // is a BottomSheetDialog, and STATE_EXPANDED skips the partly open peek height.
        dialog?.let {
            (it as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
