/*
 * Turns a chegavpn import link into an ImportRequest or a user-facing error. parse checks length,
 * scheme and the import host or path. It then takes the url parameter as a subscription, or else
 * decodes data as base64 and sorts it into an AmneziaWG config or a single proxy link. Each branch
 * validates through UrlGuard, AwgParser or LinkParser before returning Ok.
 */
package com.zenmefen.vpn.core

import android.net.Uri

object ImportLink {

    const val SCHEME = "chegavpn"
    private const val MAX_LINK = 100_000
    private const val MAX_DATA = 64 * 1024

    /**
     * Ok carries the request; Bad carries the text to show the user.
     */
    sealed interface Result {
        class Ok(val request: ImportRequest) : Result
        class Bad(val message: String) : Result
    }

    /** Разбирает ссылку импорта вида chegavpn://import?url=… или ?data=… */
    fun parse(raw: String?): Result {
        // Null, blank or over 100000 characters is rejected before Uri parsing.
        if (raw.isNullOrBlank() || raw.length > MAX_LINK) return Result.Bad("Ссылка пустая или слишком длинная")
        val uri = try { Uri.parse(raw.trim()) } catch (e: Exception) { return Result.Bad("Не удалось разобрать ссылку") }
        if (!SCHEME.equals(uri.scheme, ignoreCase = true)) return Result.Bad("Неизвестная ссылка")
        if (!(uri.host.equals("import", ignoreCase = true) || uri.path.equals("/import", ignoreCase = true)))
            return Result.Bad("Неизвестная ссылка")

        val name = sanitize(uri.getQueryParameter("name"))

        // When both url and data are present, url wins; a non-null checkSubscriptionUrl result is
        // returned as the error.
        uri.getQueryParameter("url")?.let { raw ->
            UrlGuard.checkSubscriptionUrl(raw)?.let { return Result.Bad(it) }
            return Result.Ok(ImportRequest(
                ImportKind.Subscription, raw.trim(),
                name.ifEmpty { Uri.parse(raw).host.orEmpty() }
            ))
        }

        // data — base64 с конфигом AmneziaWG или прокси-ссылкой
        uri.getQueryParameter("data")?.let { enc ->
            val text = LinkParser.decodeB64(enc)?.trim().orEmpty()
            // Undecodable base64 ends up empty and is rejected, as is text over 64 KiB.
            if (text.isEmpty() || text.length > MAX_DATA) return Result.Bad("Данные повреждены")

            // An [Interface] section marks a config; validate's non-null result is the rejection
            // reason.
            if (text.contains("[Interface]", ignoreCase = true)) {
                AwgParser.validate(text)?.let { return Result.Bad("Конфиг не принят: $it") }
                val parsed = AwgParser.parse(text, name)
                    ?: return Result.Bad("Некорректный конфиг")
                return Result.Ok(ImportRequest(ImportKind.AmneziaWg, text, parsed.name))
            }
            // Only single-line text counts as a proxy link; other text falls through to the final
            // Bad.
            if ('\n' !in text && LinkParser.isProxyLink(text)) {
                val srv = LinkParser.parse(text)
                    ?: return Result.Bad("Некорректная ссылка сервера")
                return Result.Ok(ImportRequest(ImportKind.Link, text, name.ifEmpty { srv.name }))
            }
            return Result.Bad("")
        }
        // Reached when neither url nor data is present.
        return Result.Bad("В ссылке нет данных для добавления")
    }

    /** Убирает управляющие символы и обрезает имя до 40 знаков. */
    private fun sanitize(s: String?): String =
        (s ?: "").filterNot { it.isISOControl() }.trim().take(40)
}
