/*
 * Builds a dialog of checkboxes that edits the timeline filter. The initial box states come from
 * the arguments bundle that TimelineFragment fills in. On OK, the six states are written into
 * timelineFragment's view model filter and the entries are reloaded with it. Cancel dismisses and
 * leaves the filter unchanged.
 */
package com.dorrovel.batterymonitor.features.timeline.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogTimelineFilter : DialogFragment() {

    /**
     * Assigned by TimelineFragment before show and reassigned in its onCreate when the dialog is
     * restored, since the OK handler reads the view model through it.
     */
    lateinit var timelineFragment: TimelineFragment

    // ---- Build Dialog
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (activity == null) throw IllegalStateException(
            "Activity cannot be null for DialogSetTimelineFilter"
        )
        // Each key falls back to a default when the bundle or key is absent. isPro defaults to
        // false and the others to true, so a dialog shown without arguments has every visible box
        // checked.
        val isPro = arguments?.getBoolean("isPro", false) ?: false
        val charDetailsCheck = arguments?.getBoolean("charging_details", true) ?: true
        val charCheck = arguments?.getBoolean("charging", true) ?: true
        val disCharCheck = arguments?.getBoolean("discharging", true) ?: true
        val tLowCheck = arguments?.getBoolean("tempLow", true) ?: true
        val tHighCheck = arguments?.getBoolean("tempHigh", true) ?: true
        val errCheck = arguments?.getBoolean("errors", true) ?: true

        val builder = MaterialAlertDialogBuilder(requireContext())
        val inflater = requireActivity().layoutInflater
        // Passing a null root is acceptable here because the AlertDialog supplies the container
        // through setView. The SuppressLint annotation silences the lint warning for this.
        val view: View = inflater.inflate(R.layout.dialog_timeline_filter, null)

        val chargingDetails: CheckBox = view.findViewById(R.id.chargingDetails)
        // For non-pro users the box is hidden and forced unchecked. As a result, OK always writes
        // chargingDetails = false for them, whatever the stored argument was.
        if (isPro) {
            chargingDetails.visibility = View.VISIBLE
            chargingDetails.isChecked = charDetailsCheck
        } else {
            chargingDetails.visibility = View.GONE
            chargingDetails.isChecked =  false
        }

        val charging: CheckBox = view.findViewById(R.id.charging)
        charging.isChecked = charCheck

        val discharging: CheckBox = view.findViewById(R.id.discharging)
        discharging.isChecked = disCharCheck

        val tempLow: CheckBox = view.findViewById(R.id.tempLow)
        tempLow.isChecked = tLowCheck

        val tempHigh: CheckBox = view.findViewById(R.id.tempHigh)
        tempHigh.isChecked = tHighCheck

        val errors: CheckBox = view.findViewById(R.id.errors)
        errors.isChecked = errCheck

        builder.setView(view)

         // Positive button
        builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
            val filter = timelineFragment.timelineViewModel.filter
            // The states are read when OK is clicked, so toggles made while the dialog is open
            // take effect. The shared filter object is mutated in place and then passed on.
            filter.charging = charging.isChecked
            filter.chargingDetails = chargingDetails.isChecked
            filter.discharging = discharging.isChecked
            filter.tempLow = tempLow.isChecked
            filter.tempHigh = tempHigh.isChecked
            filter.errors = errors.isChecked
            timelineFragment.timelineViewModel.loadEntries(filter)
        }

        // Negative button
        builder.setNegativeButton(getString(R.string.cancel)) { _, _ ->
            dismiss()
        }

        return builder.create()
    }

}
