package com.zenmefen.vpn.core

import android.net.Uri

/**
 * Прокси-ссылка Telegram с отображаемым именем.
 */
data class TelegramProxy(
    val name: String,
    val link: String,
) {
    companion object {
        /**
         * Разбирает прокси-ссылку вида ...://proxy?server=..&port=..&secret=..
         * null — если нет server/port в правильном диапазоне или секрет некорректен.
         */
        fun parse(name: String, link: String): TelegramProxy? = try {
            // Кап длины: кривая/враждебная ссылка из подписки не должна раздуть память/UI.
            if (link.length > 2048) null else {
                val u = Uri.parse(link)
                if (u.scheme != "" || u.host != "proxy") null else {
                    val server = u.getQueryParameter("server").orEmpty()
                    val port = u.getQueryParameter("port")?.toIntOrNull()?.takeIf { it in 1..65535 }
                    val secret = u.getQueryParameter("secret").orEmpty()
                    // server непустой и разумной длины, hex-секрет — защита от мусора в UI.
                    if (server.isBlank() || server.length > 255 || port == null ||
                        secret.length !in 32..256 || secret.any { !(it.isDigit() || it.lowercaseChar() in 'a'..'f') }
                    ) null
                    else TelegramProxy(name.filterNot { it.isISOControl() }.take(60), link)
                }
            }
        } catch (e: Exception) { null }
    }
}
