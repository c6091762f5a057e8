/*
 * Confirmation dialog for removing a server. It adds a warning line under the server title when
 * the server came from a subscription.
 */
package com.zenmefen.vpn.ui.screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.zenmefen.vpn.core.AwgProfile
import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.core.ServerProfile

/** Asks before a user's server leaves the app. */
@Composable
fun DeleteDialog(
    server: ServerItem,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Only ServerProfile and AwgProfile carry a source. An empty source, or any other ServerItem
    // type, counts as added by hand.
    val fromSubscription = when (server) {
        is ServerProfile -> server.source.isNotEmpty()
        is AwgProfile -> server.source.isNotEmpty()
        else -> false
    }
    // onDelete is called as given and the dialog does not dismiss itself, so closing it falls to
    // the caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDelete) { Text("Удалить") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
        title = { Text("Удалить из приложения?") },
        // A server from a subscription goes together with its whole subscription.
        text = { Text(if (fromSubscription) server.title + "\nСервер из подписки удаляется вместе со всей подпиской." else server.title) }
    )
}
