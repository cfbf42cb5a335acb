/*
 * Builds the More menu as a lazy list of six entries. Settings and export start activities
 * directly, and the other four go through navigateTo with a destination id. The export entry also
 * passes whether the user has pro, read at the moment of the click.
 */
package com.dorrovel.batterymonitor.features.more

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import billing.BillingViewModel
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.export.ui.ExportActivity
import com.dorrovel.batterymonitor.features.settings.ui.SettingsActivity
import com.dorrovel.batterymonitor.navigation.navigateTo

/**
 * The "More" list: each entry opens its screen.
 */
@Composable
fun MoreFragmentContent() {
    // The !! throws if this content is hosted outside an activity.
    val activity = LocalActivity.current!!
    LazyColumn {
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.title_activity_settings)) },
                modifier = Modifier.clickable {
                    activity.startActivity(Intent(activity, SettingsActivity::class.java))
                })
        }
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.help)) },
                modifier = Modifier.clickable { navigateTo(activity, R.id.nav_help) })
        }
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.billing)) },
                modifier = Modifier.clickable { navigateTo(activity, R.id.nav_billing) })
        }
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.settings_item_title_pro)) },
                modifier = Modifier.clickable { navigateTo(activity, R.id.nav_pro_features) })
        }
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.prefs_category_about)) },
                modifier = Modifier.clickable { navigateTo(activity, R.id.nav_about) })
        }
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.title_export)) },
                modifier = Modifier.clickable {
                    // The activity-scoped BillingViewModel is looked up on each click, so the
                    // isPro value current at that moment goes out as the "pro" extra. The cast
                    // throws if the activity is not a ComponentActivity.
                    val pro = ViewModelProvider(activity as ComponentActivity)[BillingViewModel::class.java].isPro
                    activity.startActivity(Intent(activity, ExportActivity::class.java).putExtra("pro", pro))
                })
        }
    }
}
