// Stand-in for Google Mobile Ads (not served by Maven Central): load callback; only a failure is
// ever reported.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

  public void onAdLoaded(AdT ad) {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
