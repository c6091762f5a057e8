/*
 * Text-field dialog that passes a trimmed, non-blank name of at most 60 characters to onRename.
 */
package com.zenmefen.vpn.ui.screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.zenmefen.vpn.core.ServerItem

/** Renames a user's server; the field starts with the current title and holds at most 60 characters. */
@Composable
fun RenameDialog(
    server: ServerItem,
    onRename: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed by server.id, so showing a different server resets the field. A longer title starts
    // cut to its first 60 characters.
    var name by remember(server.id) { mutableStateOf(server.title.take(60)) }
    // Save trims the name, so "  Home  " is saved as "Home". Blank input keeps Save disabled. The
    // dialog does not close itself after onRename.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(enabled = name.isNotBlank(), onClick = { onRename(name.trim()) }) { Text("Сохранить") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
        title = { Text("Переименовать") },
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it.take(60) },
                singleLine = true,
            )
        }
    )
}
