/*
 * Downloads a subscription over HTTPS and turns it into a list of servers. fetchSubscription
 * validates the URL. When extractSubId recognizes the address, it tries a fixed list of mirror
 * URLs in order through requestSubscription; otherwise it requests the given URL once.
 * requestSubscription uses an alternate network when appContext is set, applies device headers,
 * caps the body size and passes the text to parseServers. parseServers decodes encoded lists and
 * removes duplicate hosts. appContext should be set before fetching, or the default network is
 * used and the headers get a null context.
 */
package app.proxy

import android.content.Context
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

object SubscriptionFetcher {
    /**
     * Volatile so a context set on one thread is seen by the threads doing the fetch.
     */
    @Volatile var appContext: Context? = null
    /**
     * Takes an id of 10 to 128 letters, digits, underscores or hyphens, with an optional trailing
     * slash; "/sub/abcdefghij/" yields "abcdefghij".
     */
    private val subIdPattern = Regex("^/(?:sub|account/subscription)/([A-Za-z0-9_-]{10,128})/?$")

    fun extractSubId(url: String): String? = try {
        val uri = URI(url.trim())
        val host = uri.host?.lowercase()
        // The scheme is compared ignoring case and the host is lowercased; any user info rejects
        // the URL, and a parse exception also gives null.
        if (!"https".equals(uri.scheme, true) || (host != "primary.example" && host != "www.primary.example") || uri.rawUserInfo != null) {
            return null
        }
        subIdPattern.matchEntire(uri.rawPath.orEmpty())?.groupValues?.get(1)
    } catch (_: Exception) {
        null
    }

    fun fetchSubscription(rawUrl: String): SubscriptionResult {
        SubscriptionUrlValidator.validateSubscriptionUrl(rawUrl)?.let { throw IllegalArgumentException(it) }
        val sub = buildSubscriptionUrl(rawUrl)
        // An unrecognized address gets a single request with a 20-second connect timeout.
        val subId = extractSubId(rawUrl) ?: return requestSubscription(rawUrl.trim(), 20000)
        // A known subscription id is tried on every mirror; the first answer with servers wins.
        val candidates = listOf(
            "https://mirror.example/account/subscription/$subId",
            sub,
            "https://mirror.example/sub/$subId",
            "https://primary.example/sub/$subId",
        ).distinct()
        var best: SubscriptionResult? = null
        var deviceLimit: DeviceLimitException? = null
        var lastError: Exception? = null
        candidates.forEachIndexed { index, candidate ->
            try {
                // The first candidate gets a 20-second connect timeout and the others 10 seconds.
                val result = requestSubscription(candidate, if (index == 0) 20000 else 10000)
                // forEachIndexed is inline, so this return leaves fetchSubscription with the first
                // result that has servers.
                if (result.servers.isNotEmpty()) return result
                // Keeps the first empty result, replacing it only when it lacks traffic info and a
                // later one has it.
                if (best == null || best!!.info == null && result.info != null) best = result
                AppLogger.instance.log("Sub", "адрес ${index + 1} из ${candidates.size}: ответ без серверов, пробую следующий")
            } catch (e: Exception) {
                lastError = e
                if (e is DeviceLimitException) deviceLimit = e
                AppLogger.instance.log("Sub", "адрес ${index + 1} из ${candidates.size}: ${e.javaClass.simpleName}: ${e.message?.take(80)}")
            }
        }
        // A device-limit error is reported ahead of other errors and of empty results.
        deviceLimit?.let { throw it }
        // With no empty result to return, the last exception is rethrown.
        return best ?: throw lastError ?: IllegalStateException("подписка недоступна")
    }

    private fun requestSubscription(sub: String, connectTimeoutMs: Int): SubscriptionResult {
        val url = URL(sub)
        val network = appContext?.let { NetworkProbes.findAlternateNetwork(it) }
        // Falls back to the default connection when there is no context or no alternate network.
        val conn = (network?.openConnection(url) ?: url.openConnection()) as HttpURLConnection
        conn.connectTimeout = connectTimeoutMs
        conn.readTimeout = 20000
        conn.instanceFollowRedirects = false
        DeviceHeaders.shared.applyHeaders(conn, appContext)
        try {
            if (conn.responseCode in 300..399) error("Адрес подписки перенаправляет: вставьте конечный HTTPS-адрес")
            if (conn.responseCode !in 200..299) {
                // A non-2xx reply whose X-Hwid-Max-Devices-Reached header is "true" raises
                // DeviceLimitException rather than a generic error.
                if (conn.getHeaderField("X-Hwid-Max-Devices-Reached").equals("true", ignoreCase = true)) throw DeviceLimitException("Достигнут лимит устройств подписки")
                error("Сервер подписки ответил ${conn.responseCode}")
            }
            val body = ByteArrayOutputStream()
            conn.inputStream.use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    body.write(buffer, 0, read)
                    // Checked after each chunk, so at most 1,000,000 bytes are accepted.
                    if (body.size() > 1000000) error("Подписка слишком большая")
                }
            }
            val userinfo = conn.getHeaderField("Subscription-Userinfo")
            val info = NetworkProbes.parseTrafficInfo(userinfo)
            val text = body.toString(Charsets.UTF_8.name())
            return SubscriptionResult(parseServers(text), info, text, userinfo)
        } finally {
            conn.disconnect()
        }
    }

    fun buildSubscriptionUrl(sub: String): String {
        val subId = extractSubId(sub)
        // Recognized links are rewritten to the primary account path; any other link is only
        // trimmed.
        return if (subId != null) "https://primary.example/account/subscription/$subId" else sub.trim()
    }

    fun parseServers(raw: String): ArrayList<ServerItem> {
        // Plain share links are used as they are; anything else is treated as an encoded list.
        val body = raw.trim().trimStart('\uFEFF').let { text ->
            if (text.contains("://")) text else ShareLinkParser.decodeBase64(text)?.trimStart('\uFEFF') ?: text
        }
        val seenHosts = HashSet<String>()
        val parsed = ArrayList<ServerItem>()
        for (line in body.lineSequence()) {
            // ConfigParser is tried before ShareLinkParser; lines neither one parses are skipped.
            val srv = ConfigParser.parseProfile(line.trim()) ?: ShareLinkParser.parseLink(line.trim()) ?: continue
            if (PolandFilter.matchesPoland(srv)) continue
            // Only the first server seen for each host is kept.
            if (seenHosts.add(srv.host)) {
                parsed += srv
            }
            // The list is capped at 200 servers.
            if (parsed.size >= 200) break
        }
        return parsed
    }
}
