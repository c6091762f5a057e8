/*
 * Builds the JSON text of an Xray configuration from a server profile, a list of direct-route
 * domain suffixes and options for the local listeners. build assembles the routing rules, the DNS
 * servers and the loopback inbounds, then calls outbound for the single proxy outbound and adds a
 * freedom outbound tagged direct. For most protocols, outbound hands transport and security
 * settings to stream. Every object is made with the o helper and serialized once at the end. The
 * object keeps no state, so each call is independent.
 */
package com.zenmefen.vpn.core

import org.json.JSONArray
import org.json.JSONObject

/* ───── Сборка JSON-конфигурации Xray ───── */
object XrayConfigBuilder {

    /** Локальный SOCKS5-порт. */
    const val SOCKS_PORT = 10808

    /**
     * socksUser/socksPass — если socksUser непуст, SOCKS-инбаунд требует авторизацию
     * по паролю; иначе конфиг строится без auth.
     */
    fun build(
        server: ServerProfile,
        exclusions: ExclusionList,
        mode: TunnelMode,
        socksUser: String = "",
        socksPass: String = "",
        /** Если задан — коннект в outbound идёт на этот адрес, а исходный host (домен)
         *  остаётся в sni/Host. */
        resolvedAddress: String? = null,
        /** Порт локального HTTP CONNECT-инбаунда, или null чтобы не добавлять.
         *  Инбаунд только на loopback (127.0.0.1), без auth. */
        httpProxyPort: Int? = null,
        /** Основной DNS-сервер (по умолчанию 1.1.1.1). */
        vpnDns: String = "1.1.1.1",
        /** DNS-сервер для доменов из direct-списка (по умолчанию 77.88.8.8). */
        directDns: String = "77.88.8.8"
    ): String {
        // Неподдерживаемый профиль — сразу ошибка.
        server.unsupportedReason?.let { throw IllegalArgumentException(it) }

        // Суффиксы-исключения без ведущей точки, без повторов.
        val suffixes = exclusions.directSuffix.map { it.trimStart('.') }.distinct()

        val routing = JSONArray()
        // Example: directSuffix [".ru", "ru", "example.com"] gives suffixes ["ru", "example.com"]
        // and domain entries "domain:ru" and "domain:example.com". Rules are checked in order, so
        // this domain rule comes before the IP rule.
        if (suffixes.isNotEmpty()) {
            routing.put(
                o(
                    "type" to "field",
                    "domain" to JSONArray(suffixes.map { "domain:$it" }),
                    "outboundTag" to "direct"
                )
            )
        }

        // The IP rule is always added. With IPIfNonMatch, a domain that matches no domain rule is
        // resolved and then checked against these private and geoip:ru ranges.
        routing.put(
            o(
                "type" to "field",
                "ip" to JSONArray(listOf("geoip:private", "geoip:ru")),
                "outboundTag" to "direct"
            )
        )

        // Основной DNS — vpnDns; домены из direct-списка резолвятся через directDns.
        val dnsServers = JSONArray().put(vpnDns)
        // This uses the same "domain:" entries as the routing rule, so domains that are routed
        // direct are also resolved through directDns. With no suffixes, only vpnDns is listed.
        if (suffixes.isNotEmpty()) {
            dnsServers.put(
                o(
                    "address" to directDns,
                    "domains" to JSONArray(suffixes.map { "domain:$it" })
                )
            )
        }

        // In a SOCKS inbound, "ip" is the address given to clients for UDP associate. It matches
        // the loopback listen address.
        val socksSettings = o(
            "udp" to true,
            "ip" to "127.0.0.1"
        )
        // Auth только когда задан socksUser.
        if (socksUser.isNotEmpty()) {
            // Only one account is written. When socksUser is set, socksPass is included even if it
            // is empty.
            socksSettings.put("auth", "password")
            socksSettings.put("accounts", JSONArray().put(o("user" to socksUser, "pass" to socksPass)))
        }

        // With routeOnly sniffing, the sniffed domain is used only to match routing rules and does
        // not replace the connection target.
        val inbounds = JSONArray().put(
            o(
                "tag" to "socks-in",
                "listen" to "127.0.0.1",
                "port" to SOCKS_PORT,
                "protocol" to "socks",
                "settings" to socksSettings,
                "sniffing" to o(
                    "enabled" to true,
                    "destOverride" to JSONArray(listOf("http", "tls", "quic")),
                    "routeOnly" to true
                )
            )
        )
        // HTTP CONNECT-прокси (см. @param httpProxyPort).
        if (httpProxyPort != null) {
            // This inbound has no settings object, so it needs no credentials. It shares the same
            // routing and outbounds as socks-in.
            inbounds.put(
                o(
                    "tag" to "http-in",
                    "listen" to "127.0.0.1",
                    "port" to httpProxyPort,
                    "protocol" to "http",
                    "sniffing" to o(
                        "enabled" to true,
                        "destOverride" to JSONArray(listOf("http", "tls")),
                        "routeOnly" to true
                    )
                )
            )
        }

        // The proxy outbound is first in the list, so traffic that matches no rule goes through
        // it. Only the direct outbound is named by the rules.
        val cfg = o(
            "log" to o("loglevel" to "warning"),
            "dns" to o("servers" to dnsServers),
            "inbounds" to inbounds,
            "outbounds" to JSONArray()
                // resolvedAddress -> коннектимся по нему; null -> по server.host.
                .put(outbound(server, resolvedAddress ?: server.host))
                .put(o("tag" to "direct", "protocol" to "freedom")),
            "routing" to o(
                "domainStrategy" to "IPIfNonMatch",
                "rules" to routing
            ),
        )

        // This is compact JSON with no indentation.
        return cfg.toString()
    }

    /**
     * address — IP/хост, по которому реально коннектимся (из resolvedAddress), а НЕ
     * всегда server.host. sni/host берутся отдельно (stream-хелпер / serverName),
     * так что при подмене адреса хендшейк всё равно идёт как к оригинальному домену.
     */
    private fun outbound(s: ServerProfile, address: String): JSONObject {
        // Every protocol kind uses the same tag. The routing rules never name it, because it
        // receives traffic only as the first outbound.
        val tag = "proxy"
        return when (s.kind) {
            ProxyKind.Vless -> {
                val user = o("id" to s.uuid, "encryption" to "none")
                // The flow key is left out when the profile has no flow.
                if (s.flow.isNotEmpty()) user.put("flow", s.flow)
                o(
                    "tag" to tag,
                    "protocol" to "vless",
                    "settings" to o("vnext" to JSONArray().put(o(
                        "address" to address, "port" to s.port,
                        "users" to JSONArray().put(user)))),
                    "streamSettings" to stream(s)
                )
            }
            ProxyKind.Vmess -> {
                // An empty method falls back to "auto" security.
                val user = o(
                    "id" to s.uuid,
                    "alterId" to s.alterId,
                    "security" to s.method.ifEmpty { "auto" }
                )
                o(
                    "tag" to tag,
                    "protocol" to "vmess",
                    "settings" to o("vnext" to JSONArray().put(o(
                        "address" to address, "port" to s.port,
                        "users" to JSONArray().put(user)))),
                    "streamSettings" to stream(s)
                )
            }
            // The Trojan password comes from s.secret, and transport and TLS come from stream like
            // VLESS and VMess.
            ProxyKind.Trojan -> o(
                "tag" to tag,
                "protocol" to "trojan",
                "settings" to o("servers" to JSONArray().put(o(
                    "address" to address, "port" to s.port,
                    "password" to s.secret))),
                "streamSettings" to stream(s)
            )
            // Shadowsocks skips stream, so the profile's transport, security and sni are not used.
            // uot is always enabled.
            ProxyKind.Shadowsocks -> o(
                "tag" to tag,
                "protocol" to "shadowsocks",
                "settings" to o("servers" to JSONArray().put(o(
                    "address" to address, "port" to s.port,
                    "method" to s.method, "password" to s.secret, "uot" to true))),
                // SS идёт поверх TCP, без security/transport-обёртки.
                "streamSettings" to o("network" to "tcp")
            )
            ProxyKind.Socks -> {
                // A SOCKS upstream gets no streamSettings. The users entry is added only when
                // s.user is set, and its password comes from s.secret.
                val srv = o("address" to address, "port" to s.port)
                if (s.user.isNotEmpty()) srv.put("users",
                    JSONArray().put(o("user" to s.user, "pass" to s.secret)))
                o("tag" to tag, "protocol" to "socks",
                    "settings" to o("servers" to JSONArray().put(srv)))
            }
            ProxyKind.Hysteria2 -> {
                // sni = s.sni, иначе s.host.
                val sni = s.sni.ifEmpty { s.host }
                // ALPN is fixed to h3. serverName uses the profile host and not address, so a
                // resolved IP still handshakes as the domain.
                val tls = o("serverName" to sni, "alpn" to JSONArray(listOf("h3")))
                val ss = o(
                    "network" to "hysteria", "security" to "tls",
                    "tlsSettings" to tls,
                    "hysteriaSettings" to o("version" to 2, "auth" to s.secret)
                )
                // Обфускация salamander — только при заданном пароле.
                if (s.obfs.equals("salamander", true) && s.obfsPassword.isNotEmpty()) {
                    // The obfs name is compared case-insensitively. Without a password, the
                    // salamander block is not written.
                    ss.put("finalmask", o("udp" to JSONArray().put(o(
                        "type" to "salamander", "settings" to o("password" to s.obfsPassword)))))
                }
                o(
                    "tag" to tag, "protocol" to "hysteria",
                    "settings" to o("version" to 2, "address" to address, "port" to s.port),
                    "streamSettings" to ss
                )
            }
        }
    }

    private fun stream(s: ServerProfile): JSONObject {
        // Example: "RAW" becomes "tcp" and "splithttp" becomes "xhttp". Any unknown value passes
        // through lowercased.
        val net = when (s.transport.lowercase()) {
            "tcp", "raw" -> "tcp"
            "ws" -> "ws"
            "grpc" -> "grpc"
            "xhttp", "splithttp" -> "xhttp"
            "httpupgrade" -> "httpupgrade"
            "kcp", "mkcp" -> "kcp"
            else -> s.transport.lowercase()
        }
        // Any value other than "reality" or "tls" is later overwritten with "none". For example,
        // an empty string or "xtls" ends up as "none".
        val sec = s.security.lowercase()
        val st = o("network" to net, "security" to sec)
        // TLS uses the chain sni, then hostHeader, then host. Reality skips hostHeader and uses
        // sni or host.
        val sni = s.sni.ifEmpty { s.hostHeader.ifEmpty { s.host } }
        // An empty fingerprint is written as "chrome" for both TLS and Reality.
        val fp = s.fingerprint.ifEmpty { "chrome" }

        when (sec) {
            "reality" -> {
                val rs = o(
                    "serverName" to s.sni.ifEmpty { s.host },
                    "fingerprint" to fp,
                    "publicKey" to s.publicKey,
                    "shortId" to s.shortId,
                    "spiderX" to s.spx
                )
                // ML-DSA-65 verify key (если задан) -> realitySettings.mldsa65Verify.
                if (s.mldsa65Verify.isNotEmpty()) rs.put("mldsa65Verify", s.mldsa65Verify)
                // The publicKey, shortId and spiderX values are written as-is, even when empty.
                st.put("realitySettings", rs)
            }
            "tls" -> {
                val ts = o(
                    "serverName" to sni,
                    "fingerprint" to fp
                )
                // Example: "h2, http/1.1," becomes ["h2", "http/1.1"]. Blank items are dropped
                // after trimming.
                if (s.alpn.isNotEmpty()) ts.put("alpn", JSONArray(
                    s.alpn.split(",").map { a -> a.trim() }.filter { it.isNotEmpty() }))
                st.put("tlsSettings", ts)
            }
            else -> st.put("security", "none")
        }

        // The "/" default applies only to ws and httpupgrade. xhttp reads s.path directly and
        // leaves path out when it is empty.
        val path = s.path.ifEmpty { "/" }
        // tcp and any unknown network get no per-network settings object.
        when (net) {
            "ws" -> {
                val ws = o("path" to path)
                if (s.hostHeader.isNotEmpty()) ws.put("headers", o("Host" to s.hostHeader))
                st.put("wsSettings", ws)
            }
            "grpc" -> st.put("grpcSettings", o(
                "serviceName" to s.serviceName,
                "multiMode" to (s.mode == "multi")
            ))
            "xhttp" -> {
                // path/host/mode — только заданные.
                val x = o()
                if (s.path.isNotEmpty()) x.put("path", s.path)
                if (s.hostHeader.isNotEmpty()) x.put("host", s.hostHeader)
                if (s.mode.isNotEmpty()) x.put("mode", s.mode)

                // extra — JSON-строка; некорректный JSON молча пропускается.
                if (s.extra.isNotEmpty()) {
                    // If extra is not valid JSON, the exception is swallowed and xhttpSettings is
                    // still written without it.
                    runCatching { x.put("extra", org.json.JSONObject(s.extra)) }
                }
                st.put("xhttpSettings", x)
            }
            "httpupgrade" -> {
                // Плоская форма: { path, host }; host только если задан.
                val hu = o("path" to path)
                if (s.hostHeader.isNotEmpty()) hu.put("host", s.hostHeader)
                st.put("httpupgradeSettings", hu)
            }
            "kcp" -> {
                // header и seed — только если заданы.
                val k = o()
                if (s.headerType.isNotEmpty()) k.put("header", o("type" to s.headerType))
                if (s.seed.isNotEmpty()) k.put("seed", s.seed)
                // kcpSettings may be an empty object when neither header nor seed is set.
                st.put("kcpSettings", k)
            }
        }
        return st
    }

    /**
     * With org.json, putting a null value removes the key, so a null in pairs leaves that key out
     * of the object.
     */
    private fun o(vararg pairs: Pair<String, Any?>) = JSONObject().apply {
        for ((k, v) in pairs) put(k, v)
    }
}
