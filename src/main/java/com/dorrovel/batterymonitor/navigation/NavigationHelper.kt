package com.dorrovel.batterymonitor.navigation

import android.app.Activity
import androidx.navigation.Navigation
import com.dorrovel.batterymonitor.R

/**
 * Navigates the activity's nav host to the destination or action id.
 */
fun navigateTo(activity: Activity, id: Int) {
    Navigation.findNavController(activity, R.id.nav_host_fragment_content_main).navigate(id)
}
