/*
 * Shows the purchase screen. When its view is built, it asks the billing client for details of two
 * in-app products and renders BillingScreen in a ComposeView. After that it replaces the action
 * bar title with a custom single-line label. The query results go to the activity-scoped billing
 * connection, not to this fragment. The screen gets both view models and reads its state from
 * them.
 */
package com.dorrovel.batterymonitor.features.billing.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import billing.BillingViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.dorrovel.batterymonitor.R
import dagger.hilt.android.AndroidEntryPoint
import pro.ProViewModel

@AndroidEntryPoint
class BillingFragment : Hilt_BillingFragment() {

    /**
     * Scoped to the activity, so this instance and its billing connection are shared with the host
     * activity's other fragments and outlive this fragment.
     */
    private val billingViewModel: BillingViewModel by activityViewModels()
    /**
     * Scoped to the fragment, so each new BillingFragment gets its own instance.
     */
    private val proViewModel: ProViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val billing = billingViewModel.billingConnection
        val skuList: List<String> = listOf("dev.dorrovel.bamowi.pro", "bamowi.coffee")
        val products: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
        for (product in skuList) {
            // Both IDs go into one request as one-time (INAPP) products.
            products += QueryProductDetailsParams.Product.newBuilder()
                .setProductId(product)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        // The connection object is passed as the listener, so results reach it asynchronously and
        // may arrive after the ComposeView below is shown. The query is sent again each time the
        // view is recreated.
        billing.billingClient.queryProductDetailsAsync(params, billing)
        return ComposeView(requireContext()).apply {
            setContent {
                BillingScreen(billingViewModel, proViewModel)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        (activity as? AppCompatActivity)?.supportActionBar?.also { toolbar ->
            val textLabel = TextView(context)
            // A custom TextView is used instead of the built-in title so the name stays on one
            // line and ends with an ellipsis when too long.
            textLabel.text = getString(R.string.app_name)
            textLabel.setTextAppearance(R.style.TextAppearance_Material3_ActionBar_Title)
            textLabel.ellipsize = TextUtils.TruncateAt.END
            textLabel.maxLines = 1
            toolbar.setCustomView(textLabel)
            // Custom display is turned on and the title turned off; with only the first, the
            // built-in title and the label would both show.
            toolbar.setDisplayShowCustomEnabled(true)
            toolbar.setDisplayShowTitleEnabled(false)
        }
    }
}
