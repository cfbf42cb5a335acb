// Stand-in for Google Mobile Ads (not served by Maven Central): the interstitial type only; no ad
// is ever loaded.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
