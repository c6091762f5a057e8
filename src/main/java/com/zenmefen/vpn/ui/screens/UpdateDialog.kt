/*
 * Update prompt driven by downloadProgress, downloadReady and update.mandatory. The confirm slot
 * shows Update until downloadReady replaces it with Install. The dialog keeps no state of its own
 * and only calls back.
 */
package com.zenmefen.vpn.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmefen.vpn.core.UpdateInfo

/**
 * Offers an update: download, then install. downloadProgress is -1 while nothing downloads.
 * A mandatory update cannot be put off.
 */
@Composable
fun UpdateDialog(
    update: UpdateInfo,
    downloadProgress: Int,
    downloadReady: Boolean,
    onUpdate: () -> Unit,
    onInstall: () -> Unit,
    onDismiss: () -> Unit,
) {
    // A progress of 0 already counts as downloading, so Update is disabled from the first progress
    // report.
    val downloading = downloadProgress >= 0
    // For a mandatory update, a tap outside and the back gesture are ignored and the Later button
    // is left out, so only Update or Install remain.
    AlertDialog(
        onDismissRequest = { if (!update.mandatory) onDismiss() },
        confirmButton = {
            if (downloadReady) TextButton(onClick = onInstall) { Text("Установить") }
            else TextButton(enabled = !downloading, onClick = onUpdate) { Text("Обновить") }
        },
        dismissButton = {
            if (!update.mandatory) TextButton(onClick = onDismiss) { Text("Позже") }
        },
        title = { Text("Обновление " + update.versionName) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (update.notes.isNotBlank()) Text(update.notes)
                if (downloading) {
                    // Progress is a percentage, so 45 fills 0.45 of the bar.
                    LinearProgressIndicator(progress = { downloadProgress / 100f }, modifier = Modifier.fillMaxWidth())
                    Text("Загрузка: $downloadProgress%")
                }
            }
        }
    )
}
