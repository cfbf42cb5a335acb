/*
 * Shows the chart hint text above an OK button placed at the column's end edge.
 */
package com.dorrovel.batterymonitor.features.charts.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorrovel.batterymonitor.R

@Composable
fun ChartHintScreen(onClose: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.chart_hint))
        // The button only calls onClose; dismissing the sheet is left to whoever passes the
        // callback.
        TextButton(onClick = onClose, modifier = Modifier.align(Alignment.End)) {
            Text(stringResource(R.string.button_ok))
        }
    }
}
