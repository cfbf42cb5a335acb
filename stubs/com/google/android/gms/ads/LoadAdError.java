// Stand-in for Google Mobile Ads (not served by Maven Central): the error every load ends with.
package com.google.android.gms.ads;

public class LoadAdError {

  private final int code;

  private final String message;

  public LoadAdError(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
