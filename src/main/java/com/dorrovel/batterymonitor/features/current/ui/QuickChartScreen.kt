/*
 * Draws the logged current as a summary plus a line chart from the view model's currents flow.
 * When samples exist, it shows the range and the last reading with its date and time. It then
 * scales time across the canvas width and current across its height.
 */
package com.dorrovel.batterymonitor.features.current.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorrovel.batterymonitor.R
import current.CurrentGraphViewModel
import java.text.DateFormat
import java.util.Date

/**
 * The logged current over time: lowest and highest value, the last reading and a line from the
 * first to the last sample, scaled to the lowest and highest value.
 */
@Composable
fun QuickChartScreen(viewModel: CurrentGraphViewModel) {
    // The screen recomposes whenever the flow emits a new list.
    val currents by viewModel.currents.collectAsState()

    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(stringResource(R.string.current_graph_title), style = MaterialTheme.typography.titleLarge)
                // An empty list shows only the no-data text, which also keeps minOf and maxOf from
                // throwing on empty input.
                if (currents.isEmpty()) {
                    Text(stringResource(R.string.current_graph_no_data))
                } else {
                    val min = currents.minOf { it.current }
                    val max = currents.maxOf { it.current }
                    val first = currents.first()
                    val last = currents.last()
                    Text(stringResource(R.string.current_graph_range, min, max))
                    Text(stringResource(R.string.current_graph_last, last.current,
                        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(last.timestamp))))
                    // The color is read here because the theme is readable only during
                    // composition, not inside the draw block.
                    val lineColor = MaterialTheme.colorScheme.primary
                    Canvas(modifier = Modifier.fillMaxWidth().height(240.dp).padding(top = 16.dp)) {
                        // A floor of 1 keeps a flat series from dividing by zero. In the same way,
                        // a single sample gets a duration of 1 ms.
                        val span = (max - min).coerceAtLeast(1).toFloat()
                        val duration = (last.timestamp - first.timestamp).coerceAtLeast(1L).toFloat()
                        val path = Path()
                        currents.forEachIndexed { i, sample ->
                            val x = size.width * (sample.timestamp - first.timestamp) / duration
                            // Higher current is drawn higher. With min 100 and max 500, a reading
                            // of 500 lands at y = 0, 100 lands at the bottom and 300 lands
                            // halfway.
                            val y = size.height * (max - sample.current) / span
                            // Only the first point starts the path; each later point extends it.
                            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                        }
                        // The stroke is 2 dp wide, converted to pixels for the current screen
                        // density.
                        drawPath(path, lineColor, style = Stroke(width = 2.dp.toPx()))
                    }
                }
            }
        }
    }
}
