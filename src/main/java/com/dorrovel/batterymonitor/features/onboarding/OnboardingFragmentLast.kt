/*
 * Last onboarding page. It inflates its binding and gives the image, the second button and the
 * first button each an OnboardingClickListener with this fragment and codes 0, 1 and 2. The
 * binding is dropped when the view is destroyed.
 */
package com.dorrovel.batterymonitor.features.onboarding

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.databinding.FragmentOnboardingLastBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import onboarding.OnboardingClickListener

@AndroidEntryPoint(Fragment::class)
class OnboardingFragmentLast : Hilt_OnboardingFragmentLast() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view references
     * while it has no view. The !! uses are valid only between those two callbacks.
     */
    private var binding: FragmentOnboardingLastBinding? = null

    @Inject
    lateinit var preferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboardingLastBinding.inflate(inflater, container, false)

        with (binding!!.imageView) {
            setOnClickListener(OnboardingClickListener(this@OnboardingFragmentLast, 0))
        }

        with (binding!!.secondButton) {
            setOnClickListener(OnboardingClickListener(this@OnboardingFragmentLast, 1))
        }

        with (binding!!.firstButton) {
            setOnClickListener(OnboardingClickListener(this@OnboardingFragmentLast, 2))
        }

        return binding!!.root

    }

    override fun onDestroyView() {
        // Cleared before super so the views can be collected as soon as the fragment's view goes
        // away.
        binding = null
        super.onDestroyView()
    }
}
