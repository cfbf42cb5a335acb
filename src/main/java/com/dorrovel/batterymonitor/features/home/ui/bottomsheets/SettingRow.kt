/*
 * Lays out one labelled setting across the full width: the label at the start and the caller's end
 * content pushed to the far edge, both centred vertically.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One line of an alert sheet: the label, and at the end its switch or value.
 */
@Composable
fun SettingRow(label: String, modifier: Modifier = Modifier, end: @Composable () -> Unit) {
    // The caller's modifier is applied before width and padding, so a clickable passed in covers
    // the whole padded row.
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label)
        end()
    }
}
