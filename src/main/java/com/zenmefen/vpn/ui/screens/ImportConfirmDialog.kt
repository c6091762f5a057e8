/*
 * Two-button confirmation whose body shows the request's name and preview, each one only when it
 * is not blank.
 */
package com.zenmefen.vpn.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.zenmefen.vpn.core.ImportRequest

/** Confirms an import that came in through a link: what it is, its name and a short preview. */
@Composable
fun ImportConfirmDialog(
    request: ImportRequest,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // A tap outside the dialog or the back gesture counts as cancel, the same as the button.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = { TextButton(onClick = onConfirm) { Text("Добавить") } },
        dismissButton = { TextButton(onClick = onCancel) { Text("Отмена") } },
        title = { Text(request.kindTitle) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // If both fields are blank the body is an empty column and only the title remains.
                if (request.displayName.isNotBlank()) Text(request.displayName)
                if (request.preview.isNotBlank()) Text(request.preview)
            }
        }
    )
}
