/*
 * Shows a dialog that edits three network settings kept in SettingsStore: an HTTP proxy switch,
 * the DNS server used inside the VPN, and a resolver for direct domains. Each value is read from
 * the store into local Compose state when the dialog first composes. Edits change only that state.
 * The values are written back only when the save button is pressed, and dismissing or cancelling
 * drops them. Save stays disabled while the resolver text fails the IPv4 check.
 */
package com.zenmefen.vpn.ui.screens

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.zenmefen.vpn.core.SettingsStore

@Composable
fun NetworkSettingsDialog(onClose: () -> Unit) {
    val context = LocalContext.current
    // Keyed on the context, so recompositions reuse one store instance instead of building a new
    // one each time.
    val store = remember(context) { SettingsStore(context) }
    // The proxy option needs API 29 or newer. On older devices the switch is disabled, and false
    // is what gets saved.
    val supportsProxy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    // The store is read only once per dialog, so changes made to the store elsewhere while the
    // dialog is open are not shown.
    var proxy by remember { mutableStateOf(store.vpnHttpProxy) }
    var dnsChoice by remember { mutableStateOf(store.vpnDns) }
    var directDns by remember { mutableStateOf(store.directDns) }
    // Direct resolver must be a plain dotted IPv4 address, not 0.x or loopback
    val validDirect = directDns.trim().split('.').let { parts ->
        parts.size == 4 && parts.all {
            val value = it.toIntOrNull()
            value != null && value in 0..255 && value.toString() == it
        } && parts[0] !in setOf("0", "127")
    }

    // The confirm handler writes all three fields before calling onClose.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(
                enabled = validDirect,
                onClick = {
                    store.vpnHttpProxy = proxy && supportsProxy
                    store.vpnDns = dnsChoice
                    store.directDns = directDns
                    onClose()
                }
            ) { Text("Сохранить") }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Отмена") } },
        title = { Text("Сеть") },
        text = {
            Column(
                Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("HTTP-прокси для VPN", Modifier.weight(1f))
                    // It shows as off below API 29 whatever the state holds, matching the value
                    // that save will store.
                    Switch(
                        checked = proxy && supportsProxy,
                        onCheckedChange = { proxy = it },
                        enabled = supportsProxy,
                        modifier = Modifier.semantics {}
                    )
                }
                Text(
                    if (supportsProxy)
                        "Для приложений, которые учитывают прокси Android. Применится при следующем подключении Xray."
                    else "HTTP-прокси для VPN доступен с Android 10."
                )
                Text("DNS внутри VPN")
                // The stored value is the address string. If the saved vpnDns is not one of these
                // three, no option appears selected until the user picks one.
                listOf("1.1.1.1" to "Cloudflare", "8.8.8.8" to "Google", "9.9.9.9" to "Quad9")
                    .forEach { (value, label) -> Row(Modifier.fillMaxWidth().selectable(
                        selected = dnsChoice == value, role = Role.RadioButton,
                        onClick = { dnsChoice = value }
                    ), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // onClick is null so that the row's selectable modifier is the only tap
                        // target, giving one click and one accessibility node per option.
                        RadioButton(selected = dnsChoice == value, onClick = null)
                        Text("$label · $value")
                    } }
                OutlinedTextField(
                    value = directDns,
                    onValueChange = { directDns = it.trim() },
                    label = { Text("Resolver прямых доменов") },
                    singleLine = true,
                    isError = !validDirect
                )
            }
        }
    )
}
