/*
 * Shows the first onboarding page by inflating its layout and returning the root. No binding
 * reference is kept, so onDestroyView has nothing to clear.
 */
package com.dorrovel.batterymonitor.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.databinding.FragmentOnboardingStartBinding

class OnboardingFragmentStart : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return FragmentOnboardingStartBinding.inflate(inflater, container, false).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
