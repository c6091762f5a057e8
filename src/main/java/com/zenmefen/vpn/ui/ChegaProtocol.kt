/*
 * Lists three protocol choices, each paired with its display title.
 */
package com.zenmefen.vpn.ui

enum class ChegaProtocol(val title: String) {
    Reality("VLESS Reality"),
    Amnezia("AmneziaWG"),
    Telegram("Telegram Proxy"),
}
