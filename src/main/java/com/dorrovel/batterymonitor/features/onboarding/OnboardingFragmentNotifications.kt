/*
 * Notifications onboarding page. On Android 13 and later, when POST_NOTIFICATIONS is not granted,
 * it reveals a text and a button whose click goes to IndexedClickListener with 6. Otherwise both
 * keep their layout visibility. The check runs only in onCreateView, so a grant made while this
 * view exists changes nothing until the view is recreated.
 */
package com.dorrovel.batterymonitor.features.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import click.IndexedClickListener
import com.dorrovel.batterymonitor.databinding.FragmentOnboardingNotificationsBinding

class OnboardingFragmentNotifications : Fragment() {

    private var binding: FragmentOnboardingNotificationsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboardingNotificationsBinding.inflate(inflater, container, false)
        // Before TIRAMISU, posting notifications needs no runtime grant, so the version test skips
        // the permission check entirely on older devices.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) &&
            (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
            binding!!.textView.visibility = View.VISIBLE
            binding!!.button.visibility = View.VISIBLE
            binding!!.button.setOnClickListener(IndexedClickListener(6, this))

        }

        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropping the binding here releases the view references while the fragment itself may
        // live on.
        binding = null
        super.onDestroyView()
    }
}
