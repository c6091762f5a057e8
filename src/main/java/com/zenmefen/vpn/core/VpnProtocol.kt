/*
 * Lists the supported VPN protocols, each carrying a display title string.
 */
package com.zenmefen.vpn.core

/** Протокол VPN-подключения. */
enum class VpnProtocol(val title: String) {
    Xray("Xray"),
    AmneziaWg("");
}
