package pro

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails

/**
 * Starts the purchase of one product; the result reaches the billing client's purchases listener.
 */
class ProViewModel : ViewModel() {

    fun buy(activity: Activity, billingClient: BillingClient, product: ProductDetails) {
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build())
            )
            .build()
        billingClient.launchBillingFlow(activity, params)
    }
}
