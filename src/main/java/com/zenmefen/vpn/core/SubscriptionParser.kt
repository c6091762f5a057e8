package com.zenmefen.vpn.core

import android.content.Context
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

/**
 * Загрузка и разбор подписки: и base64-blob, и многострочный список ссылок.
 * Поддерживает заголовок ответа «subscription-userinfo».
 * Ссылки с токеном доступа приводит к прямой подписке.
 */
object SubscriptionParser {

    const val MAX_BYTES = 1_000_000   // жёсткий cap ответа (защита памяти)
    const val MAX_SERVERS = 200

    /**
     * Контекст приложения. Нужен, чтобы ходить за подпиской
     * через исходную сеть (Wi-Fi/мобильную), а не через VPN.
     */
    @Volatile var appContext: Context? = null

    class Fetched(
        val items: List<ServerItem>,
        val info: SubscriptionInfo?,
        val raw: String = "",
        // «subscription-userinfo» header, if provider returned it
        val infoHeader: String? = null,
    )

    fun download(url: String): List<ServerItem> = fetch(url).items

    /** Путь ссылки с токеном доступа: /sub/<токен> или /account/subscription/<токен>. */
    private val CHEGA_PATH = Regex("""^/(?:sub|account/subscription)/([A-Za-z0-9_-]{10,128})/?$""")

    /** Извлекает токен из HTTPS-ссылки на сервис подписки; иначе null. */
    fun chegaToken(url: String): String? = try {
        val u = URI(url.trim())
        val host = u.host?.lowercase()
        if (
            u.scheme.equals("https", ignoreCase = true) &&
            (host == "vpn-portal.example" || host == "www.vpn-portal.example") &&
            u.rawUserInfo == null
        ) {
            CHEGA_PATH.matchEntire(u.rawPath ?: "")?.groupValues?.get(1)
        } else null
    } catch (e: Exception) { null }

    /**
     * Приводит ссылку пользователя к рабочей подписке.
     * Ссылка с токеном приводится к виду /account/subscription/<токен>,
     * остальные ссылки только обрезаются по краям.
     */
    fun normalizeUrl(url: String): String {
        val token = chegaToken(url)
        return if (token != null) "https://vpn-portal.example/account/subscription/$token"
        else url.trim()
    }

    /**
     * Загрузить подписку.
     *
     * Для ссылки с токеном по очереди пробуются несколько адресов сервиса:
     * первая попытка — с длинным таймаутом соединения, остальные — с коротким.
     */
    fun fetch(rawUrl: String): Fetched {
        // SSRF-защита: UrlGuard отклоняет недопустимые адреса подписки.
        UrlGuard.checkSubscriptionUrl(rawUrl)?.let { throw IllegalArgumentException(it) }
        val url = normalizeUrl(rawUrl)
        val token = chegaToken(rawUrl)
            ?: return fetchOne(rawUrl.trim())   // обычная ссылка — одна попытка
        // токен → отдельные попытки по списку адресов без повторов
        val candidates = listOf(
            "https://vpn-mirror.example/account/subscription/$token",
            url,
            "https://vpn-mirror.example/sub/$token",
            "https://vpn-portal.example/sub/$token",
        ).distinct()
        var last: Exception? = null
        for ((i, u) in candidates.withIndex()) {
            try { return fetchOne(u, timeoutMs = if (i == 0) 20_000 else 10_000) }
            catch (e: Exception) { last = e }
        }
        throw last ?: IllegalStateException("подписка недоступна")
    }

    /** Одна попытка загрузки с заданным таймаутом соединения. */
    private fun fetchOne(url: String, timeoutMs: Int = 20_000): Fetched {
        val conn = (URL(url).let { u ->
            // Через исходную (не VPN) сеть, если она известна.
            appContext?.let { Ping.underlyingNetwork(it)?.openConnection(u) } ?: u.openConnection()
        }) as HttpURLConnection
        conn.connectTimeout = timeoutMs; conn.readTimeout = 20_000
        // Редиректы не следуем: перенаправление считается ошибкой ниже.
        conn.instanceFollowRedirects = false
        conn.setRequestProperty("User-Agent", "ChegaVPN/1.0")
        try {
            // Перенаправление и не-2xx ответ — ошибка, тело не читаем.
            if (conn.responseCode in 300..399)
                throw IllegalStateException("Адрес подписки перенаправляет: вставьте конечный HTTPS-адрес")
            if (conn.responseCode !in 200..299)
                throw IllegalStateException("Сервер подписки ответил ${conn.responseCode}")
            val bytes = java.io.ByteArrayOutputStream()
            conn.inputStream.use { ins ->
                val buf = ByteArray(8192)
                while (true) {
                    val n = ins.read(buf); if (n < 0) break
                    bytes.write(buf, 0, n)
                    if (bytes.size() > MAX_BYTES)
                        throw IllegalStateException("Подписка слишком большая")
                }
            }
            val header = conn.getHeaderField("Subscription-Userinfo")
            val info = SubscriptionInfo.parse(header)
            val body = bytes.toString(Charsets.UTF_8.name())
            return Fetched(parseText(body), info, body, header)
        } finally { conn.disconnect() }
    }

    /** Принимает текст подписки; сам разбирает base64-blob и/или построчные ссылки. */
    fun parseText(raw: String): List<ServerItem> {
        var text = raw.trim().trimStart()
        // Если не похоже на готовый список ссылок — пробуем base64
        if (!text.contains("://")) {
            LinkParser.decodeB64(text)?.let { text = it.trimStart(*charArrayOf()) }
        }
        val out = ArrayList<ServerItem>()
        val seen = HashSet<String>()
        for (line in text.lineSequence()) {
            // Сначала пробуем AWG-ссылку, затем обычную.
            val server = AwgParser.fromLink(line.trim()) ?: LinkParser.parse(line.trim()) ?: continue
            if (seen.add(server.id)) {
                out.add(server)
                if (out.size >= MAX_SERVERS) break
            }
        }
        return out
    }
}
