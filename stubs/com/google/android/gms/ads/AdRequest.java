// Stand-in for Google Mobile Ads (not served by Maven Central): an empty ad request. Only the
// members the app calls.
package com.google.android.gms.ads;

public class AdRequest {

  public static class Builder {

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
