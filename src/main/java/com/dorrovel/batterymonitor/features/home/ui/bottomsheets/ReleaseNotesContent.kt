/*
 * Shows the release notes in a titled, padded column. Its one button only calls onClose, leaving
 * what closing does to the caller.
 */
package com.dorrovel.batterymonitor.features.home.ui.bottomsheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorrovel.batterymonitor.R

/**
 * What changed in this version, with a button that closes the sheet.
 */
@Composable
fun ReleaseNotesContent(onClose: () -> Unit) {
    // Its own theme and surface give the text Material colours and typography wherever the content
    // is hosted.
    MaterialTheme {
        Surface {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(stringResource(R.string.release_notes_title), style = MaterialTheme.typography.titleLarge)
                Text(stringResource(R.string.release_notes_text), modifier = Modifier.padding(vertical = 8.dp))
                // The button does nothing but invoke the callback.
                TextButton(onClick = onClose) {
                    Text(stringResource(R.string.ok_button))
                }
            }
        }
    }
}
