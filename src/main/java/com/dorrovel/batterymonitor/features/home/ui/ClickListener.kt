/*
 * Routes a click on Home by the kind number fixed at construction. Depending on the kind, it
 * starts an activity, shows an alert sheet, opens a help dialog or toggles a box flag on the
 * HomeFragment it holds. Kinds outside 0-11 do nothing, since the when has no else branch.
 */
package com.dorrovel.batterymonitor.features.home.ui

import android.content.Intent
import android.view.View
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.batteryidentification.ui.SetupCurrentActivity
import com.dorrovel.batterymonitor.features.current.ui.CurrentGraphActivity
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.charging.AlertsChargingSettingsFragment
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.level.AlertsLowLevelSettingsFragment
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.temperature.AlertsTemperatureSettingsFragment

/**
 * Clicks on Home: 0 battery check, 1 current log, 2-4 the alert sheets (low level, charging,
 * temperature), 5-9 the help texts, 10 and 11 the box headers.
 */
class ClickListener(private val homeFragment: HomeFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // requireActivity throws if the fragment is no longer attached when the click arrives.
        val activity = homeFragment.requireActivity()
        when (kind) {
            0 -> activity.startActivity(Intent(activity, SetupCurrentActivity::class.java))
            1 -> activity.startActivity(Intent(activity, CurrentGraphActivity::class.java))
            2 -> {
                // Each alert sheet is preceded by the permission check. The tag passed to show
                // names the sheet in the activity's fragment manager.
                homeFragment.checkNotificationPermission()
                AlertsLowLevelSettingsFragment().show(activity.supportFragmentManager, "alertsLowLevel")
            }
            3 -> {
                homeFragment.checkNotificationPermission()
                AlertsChargingSettingsFragment().show(activity.supportFragmentManager, "alertsCharging")
            }
            4 -> {
                homeFragment.checkNotificationPermission()
                AlertsTemperatureSettingsFragment().show(activity.supportFragmentManager, "alertsTemperature")
            }
            5 -> homeFragment.showMessageDialog(R.string.home_help_long_term)
            6 -> homeFragment.showMessageDialog(R.string.home_help_screen_on)
            7 -> homeFragment.showMessageDialog(R.string.home_help_screen_off)
            8 -> homeFragment.showMessageDialog(R.string.home_help_lock)
            9 -> homeFragment.showMessageDialog(R.string.home_help_charging)
            // Flips the long-term box flag and updates its help icon to match. The icon is visible
            // only while help is on and the box is open. binding!! throws if the view has been
            // destroyed.
            10 -> {
                homeFragment.collapseLongTermBox = !homeFragment.collapseLongTermBox
                homeFragment.binding!!.ivHelpLongTerm.visibility =
                    if (homeFragment.showHelp && !homeFragment.collapseLongTermBox) View.VISIBLE else View.GONE
            }
            // Only the flag changes; this listener updates no view for the charging box.
            11 -> homeFragment.collapseChargingBox = !homeFragment.collapseChargingBox
        }
    }
}
