// Stand-in for Google Mobile Ads (not served by Maven Central): called when a shown rewarded ad
// grants its reward (never, as no ad loads).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

  void onUserEarnedReward(RewardItem rewardItem);
}
