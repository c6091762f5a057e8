/*
 * Menu built on AlertDialog. The text slot holds full-width Rename and Delete buttons and the
 * confirm slot is empty, which leaves Cancel as the only footer button.
 */
package com.zenmefen.vpn.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmefen.vpn.core.ServerItem

/** The "⋮" menu of a user's own server: rename or delete it. */
@Composable
fun ProfileMenuDialog(
    server: ServerItem,
    onRename: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
        title = { Text(server.title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Both buttons only call their callback. The dialog stays until the caller stops
                // showing it, so closing it falls to the caller.
                TextButton(onClick = onRename, modifier = Modifier.fillMaxWidth()) { Text("Переименовать") }
                TextButton(onClick = onDelete, modifier = Modifier.fillMaxWidth()) { Text("Удалить") }
            }
        }
    )
}
