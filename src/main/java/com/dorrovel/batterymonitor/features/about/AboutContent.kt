/*
 * Lists three about entries in a lazy column. Tapping an entry calls navigateTo with the hosting
 * activity and the entry's destination id.
 */
package com.dorrovel.batterymonitor.features.about

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.navigation.navigateTo

/**
 * The about list: version and changelog, disclaimer, open source licences; each opens its page.
 */
@Composable
fun AboutContent() {
    // The !! throws if this is composed outside an activity, and navigateTo needs one.
    val activity = LocalActivity.current!!
    LazyColumn {
        item {
            // Only the changelog row has supporting text, which is the version string.
            ListItem(
                headlineContent = { Text(stringResource(R.string.title_changelog)) },
                supportingContent = { Text(stringResource(R.string.about_version)) },
                modifier = Modifier.clickable { navigateTo(activity, R.id.nav_about_version) })
        }
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.disclaimer_title)) },
                modifier = Modifier.clickable { navigateTo(activity, R.id.nav_about_disclaimer) })
        }
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.title_open_source)) },
                modifier = Modifier.clickable { navigateTo(activity, R.id.nav_about_open_source) })
        }
    }
}
