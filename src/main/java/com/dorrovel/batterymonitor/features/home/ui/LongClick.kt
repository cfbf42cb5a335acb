package com.dorrovel.batterymonitor.features.home.ui

import android.view.View

/**
 * Long click on an extreme row 0-9 (min/max of level, temperature, voltage, power, current) asks
 * to reset it, with the reset code saveExtremum knows.
 */
class LongClick(private val homeFragment: HomeFragment, private val row: Int) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        homeFragment.showResetLongTermDialog(intArrayOf(2, 3, 5, 6, 8, 9, 10, 11, 12, 13)[row])
        return true
    }
}
