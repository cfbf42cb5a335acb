/*
 * Builds an AlertDialog for choosing the chart filter. The Bundle arguments decide which range
 * radio button and which checkboxes start checked. On OK, the checked radio button ID and both
 * checkbox states go to chartFragment.onFilterChanged, while Cancel only closes the dialog. The
 * caller must set the arguments and assign chartFragment before the dialog is used. When the 1-day
 * option is selected, the screen-on, limit-lines and history-days controls are hidden, both on
 * opening and after every change.
 */
package com.dorrovel.batterymonitor.features.charts.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dorrovel.batterymonitor.R

class DialogChartFilter : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (activity == null) {
            throw IllegalStateException("Activity cannot be null")
        }
        // Throws NullPointerException if no arguments were set. Missing keys fall back to filter
        // 10, screen-on shown and limit lines off.
        val args: Bundle = arguments!!
        val filter: Int = args.getInt("filter", 10)
        val showScreenOn: Boolean = args.getBoolean("screenOn", true)
        val showLimitLines: Boolean = args.getBoolean("limitLines", false)
        // Use the Builder class for convenient dialog construction
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        // Get the layout inflater
        val inflater: LayoutInflater = requireActivity().layoutInflater

        @SuppressLint("InflateParams")
        val dialogLayout: View = inflater.inflate(R.layout.dialog_charts_filter, null)

        // The 1-day option is hidden from the list, yet filter 8 still checks it below and hides
        // the extra controls.
        dialogLayout.findViewById<RadioButton>(R.id.rbFilter1Day).visibility = View.GONE
        // Maps the stored filter code to a radio button. For example, 4 and 11 both select 3 days,
        // while 10 (the default) and any unlisted code such as 3 select 10 days.
        val selectedRadioButton: Int = when (filter) {
            0 -> R.id.rbFilter6Hours
            1 -> R.id.rbFilter12Hours
            2 -> R.id.rbFilter2Days
            4, 11 -> R.id.rbFilter3Days
            8 -> R.id.rbFilter1Day
            20 -> R.id.rbFilter7Days
            else -> R.id.rbFilter10Days
        }
        (dialogLayout.findViewById<View>(selectedRadioButton) as RadioButton).isChecked = true
        // Codes 3 and 4 also tick a samples checkbox: 3 gives 10 days with reduced samples, and 4
        // gives 3 days with all samples.
        if (filter == 3) {
            (dialogLayout.findViewById<View>(R.id.cbReduceSamples) as CheckBox).isChecked = true
        } else if (filter == 4) {
            (dialogLayout.findViewById<View>(R.id.cbAllSamples) as CheckBox).isChecked = true
        }
        // CheckBox
        val showScreenOnCheckBox: CheckBox = dialogLayout.findViewById(R.id.cbShowScreenOn)
        if (showScreenOn) {
            showScreenOnCheckBox.isChecked = true
        }
        // Limit Lines
        val showLimitLinesCheckBox: CheckBox = dialogLayout.findViewById(R.id.cbShowLimitLines)
        if (showLimitLines) {
            showLimitLinesCheckBox.isChecked = true
        }
        val showHistoryDays: TextView = dialogLayout.findViewById(R.id.tvShowHistoryDays)
        val rb1Day: RadioButton = dialogLayout.findViewById(R.id.rbFilter1Day)
        // Matches the initial visibility to the state the change listener would set when 1 day is
        // checked.
        if (filter == 8) {
            showScreenOnCheckBox.visibility = View.INVISIBLE
            showLimitLinesCheckBox.visibility = View.INVISIBLE
            showHistoryDays.visibility = View.INVISIBLE
        }
        // Reads rb1Day instead of the new checked ID, so after any change in the group the
        // visibility follows whether 1 day is now selected.
        dialogLayout.findViewById<RadioGroup>(R.id.rgChartFilter).setOnCheckedChangeListener { _: RadioGroup?, _: Int ->
            if (rb1Day.isChecked) {
                showScreenOnCheckBox.visibility = View.INVISIBLE
                showLimitLinesCheckBox.visibility = View.INVISIBLE
                showHistoryDays.visibility = View.INVISIBLE
            } else {
                showScreenOnCheckBox.visibility = View.VISIBLE
                showLimitLinesCheckBox.visibility = View.VISIBLE
                showHistoryDays.visibility = View.VISIBLE
            }
        }
        builder.setView(dialogLayout)

        builder.setPositiveButton(getString(R.string.button_ok)) { _, _ ->
            val checkedId = dialogLayout.findViewById<RadioGroup>(R.id.rgChartFilter).checkedRadioButtonId
            // Passes the radio button's view ID, not a filter code, so onFilterChanged has to map
            // it back. Throws UninitializedPropertyAccessException if chartFragment was never
            // assigned.
            chartFragment.onFilterChanged(checkedId, showScreenOnCheckBox.isChecked, showLimitLinesCheckBox.isChecked)
        }
        builder.setNegativeButton(getString(R.string.button_cancel)) { _, _ ->
            dialog?.cancel()
        }
        return builder.create()
    }

    /**
     * A plain field that is not stored in the fragment's saved state, so a recreated dialog has it
     * unset until the caller assigns it again.
     */
    lateinit var chartFragment: ChartFragment

}
