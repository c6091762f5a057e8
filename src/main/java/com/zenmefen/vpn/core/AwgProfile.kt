/*
 * Implements ServerItem for an AmneziaWG or WireGuard profile. Every interface value is computed
 * from the stored fields on each read. Every such profile reports itself enabled, user-owned and
 * of protocol AmneziaWg.
 */
package com.zenmefen.vpn.core

/**
 * Профиль AmneziaWG/WireGuard: [rawConfig] — .conf целиком, [key] — его отпечаток.
 * [isAmnezia] — в [Interface] есть ключи AmneziaWG; [source] — id подписки или "".
 */
data class AwgProfile(
    val name: String,
    val endpoint: String,
    val rawConfig: String,
    val key: String,
    val isAmnezia: Boolean,
    val source: String = "",
) : ServerItem {
    /** An empty key falls back to endpoint and name, e.g. "awg:h:1:A". */
    override val id: String get() = "awg:" + key.ifEmpty { "$endpoint:$name" }
    override val title: String get() = name
    override val subtitle: String get() = endpoint
    /**
     * Only this label depends on isAmnezia; protocol is AmneziaWg for both kinds.
     */
    override val badge: String get() = if (isAmnezia) "AmneziaWG" else "WireGuard"
    override val enabled: Boolean get() = true
    override val protocol: VpnProtocol get() = VpnProtocol.AmneziaWg
    override val unsupportedReason: String? get() = null
    override val isUser: Boolean get() = true

    /** rawConfig holds the PrivateKey line, so it stays out of the text. */
    override fun toString(): String = "AwgProfile($name, $endpoint)"
}
