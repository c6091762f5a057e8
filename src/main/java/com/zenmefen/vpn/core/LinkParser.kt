/*
 * Turns proxy share links into ServerProfile values. parse trims the text, rejects anything longer
 * than MAX_LINK, and chooses a parser from the scheme before "://". It also turns any exception
 * thrown along the way into null. Most parsers start from Uri.split, while ss and the JSON form of
 * vmess slice the text themselves and call decodeB64. Each parser then fills ServerProfile, using
 * defaults where values are absent, and sets key from sha8 of the whole link. validHost,
 * urlDecode, decodeB64 and cleanName are shared helpers, and no state is kept between calls.
 */
package com.zenmefen.vpn.core

import android.util.Base64
import java.net.URLDecoder
import org.json.JSONObject

object LinkParser {
    private val SCHEMES = listOf("vless", "vmess", "trojan", "ss", "socks5", "socks", "hysteria2", "")
    /**
     * Measured in characters after trimming; a longer link returns null before any decoding
     * happens.
     */
    private const val MAX_LINK = 8192

    /**
     * Case-insensitive prefix test against each SCHEMES entry followed by "://"; it does no
     * parsing, so true does not mean parse will succeed.
     */
    fun isProxyLink(s: String) = SCHEMES.any { s.startsWith("$it://", true) }

    fun parse(raw: String): ServerProfile? {
        val link = raw.trim().trimStart(*charArrayOf())
        if (link.length > MAX_LINK) return null
        return try {
            // A link without "://" gives an empty scheme, which reaches the else branch and
            // returns null.
            when (link.substringBefore("://", "").lowercase()) {
                "vless" -> parseVless(link)
                "vmess" -> parseVmess(link)
                "trojan" -> parseTrojan(link)
                "ss" -> parseSs(link)
                "socks5", "socks" -> parseSocks(link)
                "hysteria2", "hy2" -> parseHy2(link)
                else -> null
            }
        } catch (_: Exception) {
            // Malformed JSON, bad substrings and similar failures inside a parser all end up here,
            // so callers only ever see a profile or null.
            null
        }
    }

    /**
     * Public and callable directly, so it checks its own scheme instead of relying on parse.
     */
    fun parseVless(link: String): ServerProfile? {
        if (!link.startsWith("vless://", true)) return null
        val u = Uri.split(link) ?: return null
        // The user part carries the uuid, and a link without it is rejected.
        if (u.user.isEmpty()) return null
        val q = u.query
        // A missing type means tcp; "http" is folded into "tcp" just below.
        val netRaw = (q["type"] ?: "tcp").lowercase()
        val sid = q[""] ?: ""
        // A short id containing anything but hex digits (either case) rejects the whole link; an
        // empty one passes.
        if (sid.any { !(it.isDigit() || (it.lowercaseChar() in 'a'..'f')) }) return null
        return ServerProfile(
            name = cleanName(u.fragment, u.host),
            host = u.host,
            port = u.port ?: 443,
            uuid = u.user,
            flow = q["flow"] ?: "",
            sni = q[""] ?: q["peer"] ?: "",
            hostHeader = q["host"] ?: "",
            mldsa65Verify = q[""] ?: "",
            shortId = sid,
            fingerprint = q[""]?.ifBlank { null } ?: "chrome",
            transport = if (netRaw == "http") "tcp" else netRaw,
            security = (q["security"] ?: "none").lowercase(),
            publicKey = q[""] ?: "",
            kind = ProxyKind.Vless,
            path = q["path"] ?: "",
            serviceName = q["serviceName"] ?: "",
            mode = q["mode"] ?: "",
            alpn = q["alpn"] ?: "",
            allowInsecure = truthy(q["allowInsecure"] ?: q["insecure"]),
            extra = q["extra"] ?: "",
            spx = q[""] ?: "",
            headerType = q["headerType"] ?: "",
            seed = q["seed"] ?: "",
            key = sha8(link),
        )
    }

    private fun parseVmess(link: String): ServerProfile? {
        val body = link.substring(8).substringBefore('#').trim()
        val json = decodeB64(body)
        // Only a body that decodes to text starting with "{" is read as JSON; anything else falls
        // through to the share-link form below.
        if (json != null && json.trimStart().startsWith("{")) {
            val j = JSONObject(json)
            val host = j.optString("add")
            // The port is read as a string, so both 443 and "443" work; a missing or non-numeric
            // port returns null.
            val port = j.optString("port").toIntOrNull() ?: return null
            if (!validHost(host) || port !in 1..65535) return null
            // Both an absent and an empty "net" mean tcp.
            val netRaw = j.optString("net", "tcp").lowercase().ifEmpty { "tcp" }
            val tls = j.optString("tls").lowercase()
            val type = j.optString("type")
            return ServerProfile(
                name = cleanName(j.optString(""), host),
                host = host,
                port = port,
                uuid = j.optString(""),
                sni = j.optString("").ifEmpty { j.optString("host") },
                fingerprint = j.optString("").ifEmpty { "chrome" },
                transport = netRaw,
                security = if (tls == "tls") "tls" else "none",
                kind = ProxyKind.Vmess,
                method = j.optString("").ifEmpty { "auto" },
                alterId = j.optString("").toIntOrNull() ?: 0,
                path = if (netRaw == "") "" else j.optString("path"),
                hostHeader = j.optString("host"),
                serviceName = if (netRaw == "") j.optString("path") else "",
                mode = if (netRaw == "" && type == "multi") "multi" else "",
                alpn = j.optString("alpn"),
                key = sha8(link),
            )
        }
        // share-link форма vmess
        val u = Uri.split(link) ?: return null
        if (u.user.isEmpty()) return null
        val q = u.query
        // Unlike parseVless, the transport name is kept as given, including "http".
        val netRaw = (q["type"] ?: "tcp").lowercase()
        return ServerProfile(
            name = cleanName(u.fragment, u.host),
            host = u.host,
            port = u.port ?: 443,
            uuid = u.user,
            sni = q[""] ?: "",
            hostHeader = q["host"] ?: "",
            fingerprint = q[""]?.ifBlank { null } ?: "chrome",
            transport = netRaw,
            security = (q["security"] ?: "none").lowercase(),
            kind = ProxyKind.Vmess,
            method = q["encryption"] ?: "auto",
            path = q["path"] ?: "",
            serviceName = q["serviceName"] ?: "",
            alpn = q["alpn"] ?: "",
            key = sha8(link),
        )
    }

    private fun parseTrojan(link: String): ServerProfile? {
        val u = Uri.split(link) ?: return null
        // The user part is the trojan password and is required; security defaults to tls, not
        // none.
        if (u.user.isEmpty()) return null
        val q = u.query
        return ServerProfile(
            name = cleanName(u.fragment, u.host),
            host = u.host,
            port = u.port ?: 443,
            secret = u.user,
            sni = q[""] ?: q["peer"] ?: "",
            fingerprint = q[""]?.ifBlank { null } ?: "chrome",
            transport = (q["type"] ?: "tcp").lowercase(),
            security = (q["security"] ?: "tls").lowercase(),
            kind = ProxyKind.Trojan,
            path = q["path"] ?: "",
            hostHeader = q["host"] ?: "",
            serviceName = q["serviceName"] ?: "",
            alpn = q["alpn"] ?: "",
            allowInsecure = truthy(q["allowInsecure"] ?: q["insecure"]),
            flow = q["flow"] ?: "",
            key = sha8(link),
        )
    }

    private fun parseSs(link: String): ServerProfile? {
        val body = link.substring(5)
        val frag = body.substringAfter('#', "")
        var rest = body.substringBefore('#')
        val query = rest.substringAfter('?', "")
        rest = rest.substringBefore('?').trimEnd(*charArrayOf())

        val method: String
        val password: String
        val host: String
        val port: Int
        // An '@' means the host is in clear text with separate credentials; otherwise the whole
        // remainder is one base64 blob.
        if (rest.contains('@')) {
            val userinfo = rest.substringBeforeLast('@')
            val hostport = rest.substringAfterLast('@')
            // Credentials containing ':' are taken as percent-encoded text, otherwise as base64.
            // For example, "aes-256-gcm:pw" gives method "aes-256-gcm" and password "pw", and any
            // later ':' stays in the password.
            val creds = if (":" in userinfo) urlDecode(userinfo) else decodeB64(userinfo) ?: return null
            method = creds.substringBefore(':')
            password = creds.substringAfter(':', "")
            val hp = Uri.hostPort(hostport) ?: return null
            host = hp.first
            // A port is mandatory here; there is no default as in the other schemes.
            port = hp.second ?: return null
        } else {
            // The legacy form decodes "method:password@host:port". The password runs from the
            // first ':' to the last '@', so it may itself contain '@'.
            val decoded = decodeB64(rest) ?: return null
            method = decoded.substringBefore(':')
            val rhs = decoded.substringAfter(':', "")
            password = rhs.substringBeforeLast('@')
            val hp = Uri.hostPort(rhs.substringAfterLast('@')) ?: return null
            host = hp.first
            port = hp.second ?: return null
        }
        if (!validHost(host) || port !in 1..65535) return null
        // Only the presence of a plugin parameter is used; its value is not stored.
        val plugin = Uri.parseQuery(query)["plugin"]
        return ServerProfile(
            name = cleanName(if (frag.isEmpty()) "" else urlDecode(frag), host),
            host = host,
            port = port,
            kind = ProxyKind.Shadowsocks,
            secret = password,
            method = method.lowercase(),
            transport = if (plugin != null) "plugin" else "tcp",
            key = sha8(link),
        )
    }

    private fun parseSocks(link: String): ServerProfile? {
        val norm = link.replaceFirst(Regex("^socks://", RegexOption.IGNORE_CASE), "socks5://")
        val u = Uri.split(norm) ?: return null
        var username = u.user
        var password = ""
        // "a:b" splits at the first ':'. A user without ':' is tried as base64 of "user:pass" and
        // is kept raw if the decoded text has no ':'.
        if (':' in username) {
            password = username.substringAfter(':'); username = username.substringBefore(':')
        } else if (username.isNotEmpty()) {
            decodeB64(username)?.takeIf { ':' in it }?.let {
                username = it.substringBefore(':'); password = it.substringAfter(':')
            }
        }
        return ServerProfile(
            name = cleanName(u.fragment, u.host),
            host = u.host,
            port = u.port ?: 1080,
            kind = ProxyKind.Socks,
            secret = password,
            user = username,
            key = sha8(link),
        )
    }

    /**
     * There is no user check, so an empty secret is accepted. "insecure" is read before
     * "allowInsecure".
     */
    private fun parseHy2(link: String): ServerProfile? {
        val u = Uri.split(link) ?: return null
        val q = u.query
        return ServerProfile(
            name = cleanName(u.fragment, u.host),
            host = u.host,
            port = u.port ?: 443,
            secret = u.user,
            sni = q[""] ?: "",
            transport = "hysteria",
            security = "tls",
            kind = ProxyKind.Hysteria2,
            allowInsecure = truthy(q["insecure"] ?: q["allowInsecure"]),
            obfs = q[""] ?: "",
            obfsPassword = q["obfs-password"] ?: "",
            alpn = q["alpn"] ?: "",
            key = sha8(link),
        )
    }

    /** Хост: непустой, до 255 символов, только буквы, цифры и `.`, `-`, `:`, `_`. */
    private fun validHost(h: String) =
        h.isNotEmpty() && h.length <= 255 &&
            h.all { it.isLetterOrDigit() || it == '.' || it == '-' || it == ':' || it == '_' }

    /**
     * True only for "1" or "true" in any case; null and every other value give false.
     */
    private fun truthy(v: String?) = v == "1" || v.equals("true", true)

    fun cleanName(raw: String?, fallbackHost: String): String {
        // Control characters are removed and the result is trimmed. A blank name falls back to the
        // host, and the result is cut to 60 characters, so "\tMy server \n" becomes "My server".
        val r = (raw ?: "").filter { !it.isISOControl() }.trim()
        return (r.ifBlank { fallbackHost }).take(60)
    }

    fun urlDecode(s: String): String = try {
        // Plus signs are removed before decoding, so they never turn into spaces; malformed
        // escapes make the input come back unchanged.
        URLDecoder.decode(s.replace("+", ""), "UTF-8")
    } catch (_: Exception) {
        s
    }

    /**
     * Tries the URL-safe alphabet first, after removing CR and LF; an empty decoded result is
     * reported as null, like a failure.
     */
    fun decodeB64(s: String): String? = try {
        String(
            Base64.decode(
                s.trim().replace("\n", "").replace("\r", ""),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
            ),
            Charsets.UTF_8,
        ).ifEmpty { null }
    } catch (_: IllegalArgumentException) {
        // Falls back to the standard alphabet and returns null if that also rejects the text.
        try {
            String(Base64.decode(s.trim(), Base64.DEFAULT), Charsets.UTF_8).ifEmpty { null }
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    class Uri(
        val user: String,
        val host: String,
        val port: Int?,
        val query: Map<String, String>,
        val fragment: String,
    ) {
        companion object {
            fun split(link: String): Uri? {
                // Everything after the first "://"; a link with nothing there is rejected.
                val s = link.substringAfter("://", "")
                if (s.isEmpty()) return null
                val frag = s.substringAfter('#', "")
                val noFrag = s.substringBefore('#')
                val query = noFrag.substringAfter('?', "")
                // Any path after the first '/' in the authority is dropped.
                val authority = noFrag.substringBefore('?').let {
                    val slash = it.indexOf('/')
                    if (slash >= 0) it.substring(0, slash) else it
                }
                // The last '@' separates user from host; without one, at is -1 and the whole
                // authority becomes host:port.
                val at = authority.lastIndexOf('@')
                val user = if (at >= 0) urlDecode(authority.substring(0, at)) else ""
                val hostport = authority.substring(at + 1)
                val hp = hostPort(hostport) ?: return null
                // hostPort already rejects a non-numeric port; this rejects numbers outside
                // 1..65535, while an absent port passes as null.
                if (hp.second != null && hp.second !in 1..65535) return null
                return Uri(user, hp.first, hp.second, parseQuery(query), if (frag.isEmpty()) "" else urlDecode(frag))
            }

            /**
             * "[::1]:443" gives ("::1", 443) and "a.b:80" gives ("a.b", 80); a non-numeric port
             * gives null, and text after ']' that does not start with ':' is ignored.
             */
            fun hostPort(s: String): Pair<String, Int?>? {
                var host: String
                var port: Int? = null
                if (s.startsWith("[")) {
                    val end = s.indexOf(']')
                    if (end < 0) return null
                    host = s.substring(1, end)
                    val tail = s.substring(end + 1)
                    if (tail.startsWith(":")) {
                        port = tail.substring(1).toIntOrNull() ?: return null
                    }
                } else {
                    val i = s.lastIndexOf(':')
                    if (i >= 0) {
                        host = s.substring(0, i)
                        port = s.substring(i + 1).toIntOrNull() ?: return null
                    } else {
                        host = s
                    }
                }
                // The host must also pass validHost, so an empty host, as in "u@:443", fails.
                return if (validHost(host)) host to port else null
            }

            /**
             * Keys and values are percent-decoded, parts with no '=' or an empty key are skipped,
             * and the first value for a repeated key wins.
             */
            fun parseQuery(query: String?): Map<String, String> {
                if (query.isNullOrEmpty()) return emptyMap()
                val m = LinkedHashMap<String, String>()
                for (part in query.split(*charArrayOf())) {
                    val i = part.indexOf('=')
                    if (i <= 0) continue
                    m.putIfAbsent(urlDecode(part.substring(0, i)), urlDecode(part.substring(i + 1)))
                }
                return m
            }
        }
    }
}
