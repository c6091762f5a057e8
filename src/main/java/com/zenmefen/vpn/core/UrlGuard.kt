/*
 * Validates user-supplied addresses. checkSubscriptionUrl returns a user-facing message for the
 * first rule that fails, or null when the address passes, while isAllowedToOpen only answers yes
 * or no. Both trim the input, parse it with java.net.URI and require an https scheme. The
 * subscription check also rejects non-empty user info and local hosts via isLocalHost, while
 * isAllowedToOpen matches the lowercased host against a fixed set.
 */
package com.zenmefen.vpn.core

import java.net.InetAddress
import java.net.URI

/**
 * Строгая валидация адресов: только https, без userinfo,
 * не localhost/локальная сеть.
 */
object UrlGuard {
    /** Проверка URL подписки. Возвращает сообщение об ошибке или null, если ок. */
    fun checkSubscriptionUrl(url: String): String? {
        // Length is measured before trimming, so surrounding whitespace counts toward the 2048
        // limit.
        if (url.length > 2048) return "Адрес подписки слишком длинный"
        val u = try { URI(url.trim()) } catch (e: Exception) { return "Некорректный адрес подписки" }
        if (!"https".equals(u.scheme, ignoreCase = true)) return "Подписка должна быть по https://"
        if (u.rawUserInfo != null && u.rawUserInfo.isNotEmpty()) return "Адрес подписки не должен содержать логин"
        val host = u.host?.lowercase() ?: return "Некорректный адрес подписки"
        if (isLocalHost(host)) return "Локальные адреса не разрешены"
        return null
    }

    private fun isLocalHost(h: String): Boolean {
        if (h == "localhost" || h.endsWith(".localhost") || h.endsWith(".local") || h.endsWith(".internal")) return true
        if (h.contains(':')) {
            // IPv6; неразбираемый адрес считается локальным
            val a = try { InetAddress.getByName(h.trim(*charArrayOf())) } catch (e: Throwable) { return true }
            // Any loopback, wildcard, link-local, site-local or multicast address counts as local.
            return a.isAnyLocalAddress || a.isLoopbackAddress || a.isLinkLocalAddress || a.isSiteLocalAddress || a.isMulticastAddress
        }
        val p = h.split(*charArrayOf())
        if (p.size == 4 && p.all { it.toIntOrNull() in 0..255 }) {
            val a = p[0].toInt(); val b = p[1].toInt()
            return a == 127 || a == 10 || a == 0 || a >= 224 ||
                    (a == 100 && b in 64..127) ||        // CGNAT
                    (a == 169 && b == 254) ||            // link-local
                    (a == 172 && b in 16..31) ||         // RFC1918
                    (a == 192 && b == 168) ||            // RFC1918
                    (a == 198 && b in 18..19)            // benchmarking
        }
        // Names without the listed suffixes are treated as public, and no DNS lookup is made for
        // them.
        return false
    }

    /** Домены, которые разрешено открывать (только https, без логина). */
    private val OPEN_ALLOWED = setOf("brand-one.example", "www.brand-one.example", "brand-two.example", "www.brand-two.example", "", "telegram.me")
    fun isAllowedToOpen(url: String): Boolean = try {
        val u = URI(url.trim())
        "https".equals(u.scheme, ignoreCase = true) &&
            (u.host?.lowercase()) in OPEN_ALLOWED &&
            u.rawUserInfo == null
    } catch (e: Exception) { false }
}
