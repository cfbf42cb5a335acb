// Stand-in for the User Messaging Platform consent SDK (not served by Maven Central): the consent
// information needs no form; an update succeeds at once and ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

  private UserMessagingPlatform() {
  }

  public static ConsentInformation getConsentInformation(Context context) {
    return new ConsentInformation() {
      @Override
      public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
          OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
      }

      @Override
      public boolean canRequestAds() {
        return true;
      }
    };
  }
}
