/*
 * Shows whether pro is active, then one row for each product the billing connection offers. Both
 * LiveData sources become Compose state through asFlow and collectAsState, so the list recomposes
 * whenever either one emits.
 */
package com.dorrovel.batterymonitor.features.billing.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.asFlow
import billing.BillingViewModel
import com.dorrovel.batterymonitor.R
import pro.ProViewModel

/**
 * The pro state and the queried products with their prices; tapping a product buys it. Without an
 * answer from the store the list says the products are unavailable.
 */
@Composable
fun BillingScreen(billingViewModel: BillingViewModel, proViewModel: ProViewModel) {
    val activity = LocalActivity.current!!
    val billing = billingViewModel.billingConnection
    // Until purchaseState emits, pro reads false and the inactive text shows.
    val pro by billingViewModel.purchaseState.asFlow().collectAsState(false)
    val products by billing.productDetails.asFlow().collectAsState(emptyList())
    LazyColumn {
        item {
            ListItem(headlineContent = {
                Text(stringResource(if (pro) R.string.billing_pro_active else R.string.billing_pro_inactive))
            })
        }
        // With no products, this row shows instead, and the items call below adds nothing.
        if (products.isEmpty()) {
            item {
                ListItem(headlineContent = { Text(stringResource(R.string.billing_products_unavailable)) })
            }
        }
        // Each product shows its name and price. Without one-time offer details the price is left
        // blank.
        items(products) { product ->
            ListItem(
                headlineContent = { Text(product.name) },
                supportingContent = { Text(product.oneTimePurchaseOfferDetails?.formattedPrice ?: "") },
                modifier = Modifier.clickable { proViewModel.buy(activity, billing.billingClient, product) })
        }
    }
}
