/*
 * Turns a six-digit access code into a subscription URL: normalize strips spaces and hyphens and
 * checks the shape, then exchange POSTs the code as JSON to each host in turn. A 401 or 429 ends
 * the search at once. Exceptions, other statuses, oversized bodies and URLs that
 * SubscriptionParser.chegaToken rejects all move on to the next host.
 */
package com.zenmefen.vpn.core

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * «Логин 6 цифр» — код доступа подписки.
 */
object AccessCode {
    /**
     * Unreachable comes back only after no host returned Ok, Invalid or TooMany.
     */
    sealed interface Result {
        data class Ok(val url: String) : Result
        data object Invalid : Result
        data object TooMany : Result
        /** Ни один домен не дал годного ответа. */
        data object Unreachable : Result
    }

    /** Основной домен первым, второй — запасной. */
    private val HOSTS = listOf("https://access-a.example", "https://access-b.example")

    private val SHAPE = Regex("^\\d{6}$")

    /** Возвращает null, если после удаления пробелов и дефисов это не 6 цифр. */
    fun normalize(raw: String): String? {
        // For example " 123-456 " becomes "123456" and matches, while "12345" or "12a456" gives
        // null.
        val s = raw.trim().replace(" ", "").replace("-", "")
        return if (SHAPE.matches(s)) s else null
    }

    fun exchange(code: String): Result {
        for ((i, host) in HOSTS.withIndex()) {
            try {
                val url = URL("$host/account/api/code-subscription")
                // Мимо TUN: при наличии underlying-сети запрос идёт через неё.
                val network = SubscriptionParser.appContext?.let { Ping.underlyingNetwork(it) }
                // When appContext or the underlying network is null, the default connection is
                // opened instead.
                val c = (if (network != null) network.openConnection(url)
                         else url.openConnection()) as HttpURLConnection
                try {
                    c.requestMethod = "POST"
                    c.doOutput = true
                    // Redirects are not followed, so any 3xx lands in the else branch and the next
                    // host is tried.
                    c.instanceFollowRedirects = false
                    // The first host gets a 15 s connect timeout, the fallback 10 s.
                    c.connectTimeout = if (i == 0) 15_000 else 10_000
                    c.readTimeout = 20_000
                    c.setRequestProperty("Content-Type", "application/json")
                    c.setRequestProperty("User-Agent", "ChegaVPN-Android")
                    val body = JSONObject().put("code", code).toString()
                    c.outputStream.use { it.write(body.toByteArray()) }
                    when (c.responseCode) {
                        200 -> {
                            val bytes = c.inputStream.use { it.readBytes() }
                            // continue still runs the finally block, so the connection is
                            // disconnected before the next host.
                            if (bytes.size > 8192) continue  // ответ не наш
                            val obj = JSONObject(String(bytes))
                            // optString yields an empty string when the key is absent, and that
                            // string then goes through the token check.
                            val subscriptionUrl = obj.optString("subscription_url")
                            if (SubscriptionParser.chegaToken(subscriptionUrl) == null) continue
                            return Result.Ok(subscriptionUrl)
                        }
                        401 -> return Result.Invalid
                        429 -> return Result.TooMany
                        else -> {}  // 5xx и мусор — на следующий домен
                    }
                } finally {
                    c.disconnect()
                }
            } catch (_: Exception) {
                // Следующий домен.
            }
        }
        return Result.Unreachable
    }
}
