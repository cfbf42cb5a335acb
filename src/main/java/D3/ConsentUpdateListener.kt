package D3

import android.util.Log
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * Once the consent information is updated, ads may be requested if it allows them.
 */
class ConsentUpdateListener(val activity: MainActivity) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateSuccess() {
        if (activity.consentInformation.canRequestAds()) {
            activity.adsCanRequest.set(true)
        }
    }

    override fun onConsentInfoUpdateFailure(error: FormError) {
        Log.w(activity.tag, "consent update: ${error.message}")
    }
}
