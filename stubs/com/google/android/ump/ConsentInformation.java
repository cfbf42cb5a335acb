// Stand-in for the User Messaging Platform consent SDK (not served by Maven Central): no form is
// needed, an update succeeds at once and ads may be requested. Only the members the app calls.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {

  void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
      OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

  boolean canRequestAds();

  interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }

  interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError error);
  }
}
