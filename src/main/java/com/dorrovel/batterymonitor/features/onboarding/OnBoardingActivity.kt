/*
 * Runs onboarding as a ViewPager2 filled by OnBoardingPagerAdapter. Swiping is off, so pages
 * change only through the previous and next buttons, which both go to MultiClickListener with the
 * pager and this activity (0 for previous, 1 for next). A scrolling dot indicator follows the
 * pager. On every resume the activity finishes once the consent flag in the injected preferences
 * is true.
 */
package com.dorrovel.batterymonitor.features.onboarding

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.dorrovel.batterymonitor.databinding.OnBoardingBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import onboarding.MultiClickListener
import onboarding.OnBoardingPagerAdapter
import ru.tinkoff.scrollingpagerindicator.ViewPager2Attacher
import screen.ScreenUtils

@AndroidEntryPoint
class OnBoardingActivity : Hilt_OnBoardingActivity() {

    private lateinit var binding: OnBoardingBinding

    @Inject
    lateinit var privacyPrefs: SharedPreferences

    val pageCount = 4

    companion object {
        private const val START_PAGE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is set before super.onCreate. Tablets follow the sensor, and phones not
        // already in portrait are forced to portrait. A phone already in portrait keeps whatever
        // orientation was requested before.
        @SuppressLint("SourceLockedOrientationActivity")
        if (ScreenUtils.isTablet(resources)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        binding = OnBoardingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val vp = binding.viewPager

        vp.adapter = OnBoardingPagerAdapter(this, this)
        vp.isUserInputEnabled = false // block swipe gesture

        // This runs after the adapter is assigned, since the indicator takes its dot count from
        // the pager's adapter.
        binding.pagerIndicator.attachToPager(vp, ViewPager2Attacher())

        with (binding.previousButton) {
            // The listener gets the activity, not the button, as its second argument. The trailing
            // number picks the direction.
            setOnClickListener(MultiClickListener(vp, this@OnBoardingActivity, 0))
        }
        with (binding.nextButton) {
            setOnClickListener(MultiClickListener(vp, this@OnBoardingActivity, 1))
        }
    }

    override fun onResume() {
        super.onResume()

        // The check is in onResume rather than onCreate, so consent given while this activity was
        // in the background still closes it on return. A missing key reads as false and keeps it
        // open.
        if (privacyPrefs.getBoolean("app_consent_v4_1", false)) finish()
    }
}
