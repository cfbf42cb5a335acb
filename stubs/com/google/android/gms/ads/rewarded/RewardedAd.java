// Stand-in for Google Mobile Ads (not served by Maven Central): a rewarded ad never loads; each
// load reports "no fill" (error code 3) to its callback.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {

  public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
    loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
  }

  public abstract void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener);
}
