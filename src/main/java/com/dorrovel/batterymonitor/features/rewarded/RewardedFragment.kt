/*
 * Shows a screen where the user can watch a rewarded ad. It also shows how long an earlier reward
 * has left, taken from a timestamp kept in shared preferences. onCreateView builds the binding,
 * and onViewCreated sets the action bar title, creates the ad controller, fills in the remaining
 * time and starts the first ad load. A button then shows the ad once loadReward has marked it
 * ready, and swipe-to-refresh loads it again. The binding lives only between onCreateView and
 * onDestroyView, and the ad controller lives until onDestroy.
 */
package com.dorrovel.batterymonitor.features.rewarded

import adconfig.AdConfig
import ads.AdController
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import circlewidget.CircleWidgetRenderer
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.dorrovel.batterymonitor.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import data.RewardedFragmentBinding
import data.RewardedAdapter
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RewardedFragment: Hilt_RewardedFragment() {
    /**
     * Injected by Hilt; the expiry time is read from it under the key "REWARDED_TIMESTAMP".
     */
    @Inject lateinit var privacyPrefs: SharedPreferences
    /**
     * Not null only between onCreateView and onDestroyView. The !! uses in onViewCreated and its
     * listeners depend on this.
     */
    private var binding: RewardedFragmentBinding? = null
    private var rewardTimestamp: Long = 0
    private var adapter: RewardedAdapter? = null
    /**
     * Written only by loadReward and read by the button handler. It stays false until a load
     * succeeds.
     */
    private var rewardLoaded: Boolean = false
    private var adController: AdController? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up in turn, and the first missing one throws with its
        // resource name.
        val view = inflater.inflate(R.layout.rewarded_fragment, container, false)
        val button = view.findViewById<MaterialButton>(R.id.button)
        if (button == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.button)))
        } else {
            val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
            if (progressBar == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.progressBar)))
            } else {
                val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                if (refreshLayout == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.refreshLayout)))
                } else {
                    val subtitle2 = view.findViewById<TextView>(R.id.subtitle2)
                    if (subtitle2 == null) {
                        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.subtitle2)))
                    } else {
                        val textTimestamp = view.findViewById<TextView>(R.id.textTimestamp)
                        if (textTimestamp == null) {
                            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.textTimestamp)))
                        } else {
                            val title = view.findViewById<TextView>(R.id.title)
                            if (title == null) {
                                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.title)))
                            } else {
                                // title is checked for presence but is not passed into the
                                // binding.
                                val viewBinding = RewardedFragmentBinding(
                                    view as ConstraintLayout,
                                    button,
                                    progressBar,
                                    refreshLayout,
                                    subtitle2,
                                    textTimestamp
                                )
                                binding = viewBinding
                                return viewBinding.getRoot()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The ad controller outlives the view and is released only when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        adController = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as AppCompatActivity?)?.supportActionBar?.let {
            // Replaces the action bar title with a single-line custom view that ends with an
            // ellipsis.
            TextView(context).apply {
                text = getString(R.string.donate_title)
                setTextAppearance(R.style.TextAppearance_MaterialComponents_Headline6)
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
            }.also { textView -> it.customView = textView }
            it.setDisplayShowCustomEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        adController = AdController(AdConfig(27), requireContext())

        // A missing key reads as 0, which gives a negative difference, so the text view is left as
        // it is.
        rewardTimestamp = privacyPrefs.getLong("REWARDED_TIMESTAMP", 0)
        val diffMillis = rewardTimestamp - System.currentTimeMillis()
        if (diffMillis > 0) {
            // Whole hours are truncated and then 1 is added, so the value is at least 1. For 90
            // minutes left, 5,400,000 ms gives 1 + 1 = 2 and the hours string with "2". For 30
            // minutes the result is 1, which gives the less-than-an-hour text. For 50 hours the
            // result is 51, which is above 24, so 51 / 24 = 2 days.
            val diffHours = ((diffMillis / 1000) / 3600).toInt() + 1
            if (diffHours in 0..1)
                binding!!.textTimestamp.text = getString(R.string.less_than_one_hour_to_loss)
            else if (diffHours > 24) {
                val days = diffHours / 24
                binding!!.textTimestamp.text = resources.getString(R.string.more_days_to_loss, days.toString())
            } else
                binding!!.textTimestamp.text = resources.getString(R.string.hours_to_loss, diffHours.toString())
        }

        // It runs in the view lifecycle scope, so the load is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            loadReward()
        }

        binding!!.button.setOnClickListener {
            // Only on API 21 is an informational dialog shown. The code below still runs either
            // way.
            if (Build.VERSION.SDK_INT in 21..21) {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(getString(R.string.lollipop_dialog))
                    .setPositiveButton(R.string.close) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
            (activity as MainActivity?)?.apply {
                // The condition holds only on API 21 without the arm64-v8a ABI. In that case
                // premium status is set directly and no ad is shown.
                if (Build.VERSION.SDK_INT >= 21 && ((Build.VERSION.SDK_INT == 21) && !Build.SUPPORTED_ABIS.contains("arm64-v8a")))
                    CircleWidgetRenderer.setPremiumStatus(true)
                else {
                    // If no ad has loaded, a message is shown on the refresh layout through
                    // MainActivity.snack, provided the view still exists.
                    if(rewardLoaded) showReward()
                    else this@RewardedFragment.binding?.let { snack(it.refreshLayout,getString(R.string.error_loading_reward)) }
                }
            }
        }

        // The spinner is cleared at once instead of after loading, and the load then runs in the
        // background.
        binding!!.refreshLayout.setOnRefreshListener {
            binding!!.refreshLayout.isRefreshing = false
            viewLifecycleOwner.lifecycleScope.launch {
                loadReward()
            }
        }
    }

    // Loads a rewarded ad and remembers whether one is ready to be shown
    private suspend fun loadReward() {
        // If the controller is null, the comparison null == true gives false.
        rewardLoaded = adController?.loadReward() == true
    }

    companion object {
        private val TAG = RewardedFragment::class.simpleName
    }
}
