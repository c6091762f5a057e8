package com.zenmefen.vpn.core

/**
 * A single server endpoint for the Xray core. [kind] selects the protocol;
 * fields a scheme doesn't use stay empty.
 */
data class ServerProfile(
    val name: String,
    val host: String,
    val port: Int,
    // Credentials — uuid is VLESS/VMess; secret is the Trojan / Shadowsocks /
    // Hysteria2 password; user is a SOCKS auth username.
    val uuid: String = "",
    val flow: String = "",
    val sni: String = "",
    val publicKey: String = "",
    val shortId: String = "",
    val fingerprint: String = "chrome",
    /** Not a user's own server ([isUser] is false); its subtitle and badge
     *  stay empty. */
    val isFree: Boolean = false,
    val transport: String = "tcp",
    val security: String = "none",
    /** mldsa65Verify — ML-DSA-65 verify key. */
    val mldsa65Verify: String = "",
    // ── Protocol fields ───────────────────────────────────────────────
    /** Which outbound this endpoint builds. */
    val kind: ProxyKind = ProxyKind.Vless,
    /** Password — Trojan / Shadowsocks / Hysteria2. (VLESS/VMess use [uuid].) */
    val secret: String = "",
    /** Shadowsocks cipher, e.g. "2022-blake3-aes-256-gcm". */
    val method: String = "",
    /** VMess alterId (legacy; 0 for modern servers). */
    val alterId: Int = 0,
    // ── Transport extras ──────────────────────────────────────────────
    /** Transport path. Empty if unused. */
    val path: String = "",
    /** Host header. Empty if unused. */
    val hostHeader: String = "",
    /** gRPC service name. */
    val serviceName: String = "",
    /** gRPC mode (gun/multi) or xhttp mode. Empty if unused. */
    val mode: String = "",
    // ── TLS / protocol switches ───────────────────────────────────────
    /** comma-separated ALPN (e.g. "h2,http/1.1"). Empty if unused. */
    val alpn: String = "",
    /** allowInsecure / insecure=1 — skip TLS verification. */
    val allowInsecure: Boolean = false,
    /** Hysteria2 salamander obfs ("salamander" or ""). */
    val obfs: String = "",
    /** Hysteria2 obfs-password. */
    val obfsPassword: String = "",
    // ── Authentication ────────────────────────────────────────────────
    /** SOCKS auth username (password goes in [secret]). */
    val user: String = "",
    // ── Share-link extras ─────────────────────────────────────────────
    /** xhttp "extra" JSON. */
    val extra: String = "",
    /** "spx" query param (Reality spider-X) from the share link. */
    val spx: String = "",
    /** TCP header type: "http" (HTTP-disguised masking) etc. Empty = none. */
    val headerType: String = "",
    /** "seed" query param (kcp/mkcp obfs seed) from the share link. */
    val seed: String = "",
    /** "key" query param from the share link; also makes up [id] when set. */
    val key: String = "",
    /** Source tag of the profile. */
    val source: String = "",
) : ServerItem {

    /** Non-null when this server CANNOT be dialled by the Xray core — the
     *  reason shown to the user. */
    override val unsupportedReason: String? get() {
        // Lowercasing lets "WS" or "Reality" from a share link match the lowercase sets and
        // literals below.
        val t = transport.lowercase()
        val sec = security.lowercase()

        return when (kind) {
            ProxyKind.Vless, ProxyKind.Vmess, ProxyKind.Trojan -> when {
                t !in XRAY_NETWORKS -> "транспорт $t не поддерживается"
                // allowInsecure (TLS verification skip) is NOT supported by this
                // Xray core; explain why instead of silently hiding the server.
                allowInsecure -> "небезопасный TLS (allowInsecure) не поддерживается ядром Xray 26"
                // VLESS without TLS or Reality is not a valid/working config for
                // this core; show it greyed with this reason.
                kind == ProxyKind.Vless && sec == "none" ->
                    "VLESS без TLS и Reality не поддерживается ядром Xray 26"
                // Reality passes only for VLESS with a non-empty publicKey; VMess or Trojan with
                // Reality gets this same reason even when a key is present.
                sec == "reality" && (kind != ProxyKind.Vless || publicKey.isEmpty()) ->
                    "Reality без публичного ключа"
                // This runs after the Reality check, so "reality" only gets here when it is valid.
                // Any other value, such as "xtls", is rejected.
                sec !in setOf("reality", "tls", "none") -> "защита $sec не поддерживается"
                // Trojan requires TLS per the protocol; without it the link is
                // not a valid, working config — show it with a reason instead
                // of silently hiding it.
                kind == ProxyKind.Trojan && sec == "none" -> "Trojan требует TLS"
                // The key check comes last, so a link with a bad transport or security shows that
                // reason instead of the missing key.
                uuidOrSecretMissing() -> "в ссылке нет ключа"
                else -> null
            }
            ProxyKind.Shadowsocks -> when {
                // This is an exact, case-sensitive match on the raw transport. Shadowsocks skips
                // the XRAY_NETWORKS check.
                transport == "plugin" -> "плагины Shadowsocks не поддерживаются"
                secret.isEmpty() || method.isEmpty() -> "в ссылке нет ключа или шифра"
                else -> null
            }
            // SOCKS needs no transport/TLS checks.
            ProxyKind.Socks -> null
            // Hysteria2 is not checked against transport or security. Only the password,
            // allowInsecure and obfs decide here.
            ProxyKind.Hysteria2 -> when {
                secret.isEmpty() -> "в ссылке нет пароля"
                allowInsecure -> "небезопасный TLS (allowInsecure) не поддерживается ядром Xray 26"
                // Salamander obfs isn't supported yet.
                obfs.isNotEmpty() -> "обфускация Hysteria2 (salamander) пока не поддерживается"
                else -> null
            }
        }
    }

    /**
     * This is only called from the VLESS/VMess/Trojan branch, so the else case never flags a
     * missing key.
     */
    private fun uuidOrSecretMissing(): Boolean = when (kind) {
        ProxyKind.Vless, ProxyKind.Vmess -> uuid.isEmpty()
        ProxyKind.Trojan -> secret.isEmpty()
        else -> false
    }

    /** True for an endpoint we can actually build and dial. */
    val supported: Boolean get() = unsupportedReason == null

    /** Stable id — kind plus [key], or host:port:name when there is no key. */
    override val id: String get() =
        if (key.isNotEmpty()) "${kind.name.lowercase()}:$key" else "${kind.name.lowercase()}:$host:$port:$name"

    override val title: String get() = name
    /**
     * The first matching case wins, so a free server shows an empty subtitle even when it is
     * unsupported.
     */
    override val subtitle: String get() = when {
        isFree -> ""
        supported -> "$host:$port"
        else -> "$host:$port · ${unsupportedReason}" // unsupported: show the reason
    }
    /**
     * A supported VLESS over "ws" gets kind.label followed by " WS". For tcp/raw, unsupported
     * servers, Hysteria2, Shadowsocks and SOCKS, the label appears alone.
     */
    override val badge: String get() = if (isFree) "" else
        kind.label + (if (supported && transport.lowercase() !in setOf("tcp", "raw") &&
            kind != ProxyKind.Hysteria2 && kind != ProxyKind.Shadowsocks &&
            kind != ProxyKind.Socks) " ${transport.uppercase()}" else "")

    override val isUser: Boolean get() = !isFree
    /**
     * Unsupported servers stay listed but disabled, with their reason shown in the subtitle.
     */
    override val enabled: Boolean get() = supported
    override val protocol: VpnProtocol get() = VpnProtocol.Xray

    /** Keeps credentials out of logs. */
    override fun toString(): String = "ServerProfile(${kind.label}, $name)"

    /**
     * Entries are lowercase because they are compared against the lowercased transport.
     */
    companion object {
        /** Transports the Xray core supports. */
        val XRAY_NETWORKS = setOf(
            "tcp", "raw", "ws", "grpc", "xhttp", "splithttp", "httpupgrade",
            "kcp", "mkcp",
        )
    }
}
