/*
 * Shows the disclaimer screen by inflating fragment_disclaimer without attaching it to the
 * container.
 */
package com.dorrovel.applib.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.R

class DisclaimerFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // With attachToRoot false the inflated view has no parent, so rootView is that same
        // inflated view.
        return inflater
                .inflate(R.layout.fragment_disclaimer, container, false)
                .rootView
    }
}
