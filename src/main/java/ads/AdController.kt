/*
 * Turns the callback-based rewarded ad load into a suspending call and stores the outcome in a
 * companion field shared by every instance.
 */
package ads

import adconfig.AdConfig
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Loads the rewarded ad of its config; the loaded ad is kept for MainActivity.showReward.
 */
class AdController(private val config: AdConfig, private val context: Context) {

    /**
     * Suspends until the load callback fires and resumes with true on success, false on failure;
     * the ad unit id is the slot as text, so slot 3 gives "3".
     */
    suspend fun loadReward(): Boolean = suspendCoroutine { continuation ->
        RewardedAd.load(context, config.slot.toString(), AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
                continuation.resume(true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // A failed load drops any ad kept from an earlier load.
                rewardedAd = null
                continuation.resume(false)
            }
        })
    }

    companion object {
        /**
         * Lives in the companion, so every AdController reads and writes this same field.
         */
        var rewardedAd: RewardedAd? = null
    }
}
