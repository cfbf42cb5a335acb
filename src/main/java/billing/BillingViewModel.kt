package billing

import Y3.BatteryStats
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import z3.ChargingInfo

/**
 * Shared by the main activity and its fragments: the live battery values, the stored extremes and
 * the billing state.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * True once the pro product is found among the owned purchases.
     */
    val purchaseState = MutableLiveData<Boolean>()

    val billing = BillingConnection(application, purchaseState)

    /**
     * The billing client holder; the billing screen queries its products through it.
     */
    val billingConnection = billing

    val debugRequest = MutableLiveData<Boolean>()

    val rightButtonVisible = MutableLiveData<Boolean>()

    val leftButtonVisible = MutableLiveData<Boolean>()

    val minMaxStats = MutableLiveData<BatteryStats>()

    val chargingInfo = MutableLiveData<ChargingInfo>()

    var isCharging = false

    var batteryLevel = 0

    val level = MutableLiveData<Int>()

    /**
     * Tenths of a degree Celsius.
     */
    val temperature = MutableLiveData<Int>()

    /**
     * Millivolts.
     */
    val voltage = MutableLiveData<Int>()

    var chargeLevel = 0

    /**
     * Percent per hour, 0 while unknown.
     */
    var chargeSpeed = 0

    var estimateAvailable = false

    var isPro = false

    override fun onCleared() {
        billing.billingClient.endConnection()
    }
}

/**
 * Holds the Play billing client: connects once, publishes the connection state and whether the pro
 * product is owned, and keeps the queried product details.
 */
class BillingConnection(application: Application, val purchaseState: MutableLiveData<Boolean>) :
    BillingClientStateListener, PurchasesUpdatedListener, ProductDetailsResponseListener {

    /**
     * A BillingClient.BillingResponseCode.
     */
    val connectionState = MutableLiveData<Int>()

    val productDetails = MutableLiveData<List<ProductDetails>>()

    val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        connectionState.postValue(result.responseCode)
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            billingClient.queryPurchasesAsync(params) { queryResult, purchases ->
                onPurchasesUpdated(queryResult, purchases)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        connectionState.postValue(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchaseState.postValue(purchases.any {
                it.purchaseState == Purchase.PurchaseState.PURCHASED && "dev.dorrovel.bamowi.pro" in it.products
            })
        }
    }

    override fun onProductDetailsResponse(result: BillingResult, details: List<ProductDetails>) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            productDetails.postValue(details)
        }
    }
}
