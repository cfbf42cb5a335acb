/*
 * Supplies the onboarding pager with its pages. The page count is read from the activity, and each
 * position gets a newly created fragment.
 */
package onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorrovel.batterymonitor.features.onboarding.OnBoardingActivity
import com.dorrovel.batterymonitor.features.onboarding.OnboardingFragmentLast
import com.dorrovel.batterymonitor.features.onboarding.OnboardingFragmentNotifications
import com.dorrovel.batterymonitor.features.onboarding.OnboardingFragmentStart
import com.dorrovel.batterymonitor.features.onboarding.OnboardingFragmentWidgets

/**
 * The onboarding pages in order: intro, widgets, notifications, then the page with the consent.
 */
class OnBoardingPagerAdapter(fragmentActivity: FragmentActivity, private val activity: OnBoardingActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * This is read on every call, so the pager follows whatever count the activity currently
     * holds. A count above 4 repeats the last page.
     */
    override fun getItemCount(): Int = activity.pageCount

    /**
     * Positions 3 and above all map to OnboardingFragmentLast, so a count below 4 leaves out the
     * consent page.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> OnboardingFragmentStart()
        1 -> OnboardingFragmentWidgets()
        2 -> OnboardingFragmentNotifications()
        else -> OnboardingFragmentLast()
    }
}
