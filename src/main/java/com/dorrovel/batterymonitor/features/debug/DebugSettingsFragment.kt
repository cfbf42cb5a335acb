/*
 * Shows debug preferences loaded from the debug_preferences XML resource and sets the host
 * activity's title to "Debug Settings".
 */
package com.dorrovel.batterymonitor.features.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.dorrovel.batterymonitor.R

class DebugSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set each time the view is created, before the preference list is built, so returning to
        // this fragment restores the title.
        requireActivity().title = "Debug Settings"
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.debug_preferences, rootKey)
        findPreference<Preference>("PREF_DEBUG_RESTART")
    }
}
