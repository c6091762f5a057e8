package com.zenmefen.vpn.core

import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

/**
 * Информация о подписке из заголовка ответа `subscription-userinfo`:
 *   upload=…; download=…; total=…; expire=1911904614
 * total — общий лимит трафика (0 = безлимит), expire — unix-время окончания.
 */
data class SubscriptionInfo(
    /** отправлено, байты */
    val upload: Long,
    val download: Long,
    /** общий лимит, байты; 0 — безлимит */
    val total: Long,
    /** unix-секунды окончания; 0 — нет даты */
    val expireUnix: Long,
) {
    val used: Long get() = upload + download

    val hasExpire: Boolean get() = expireUnix > 0L
    val hasTotal: Boolean get() = total > 0L

    /**
     * expireUnix is in seconds, so it is scaled to milliseconds; a value equal to now already
     * counts as expired.
     */
    val expired: Boolean get() = hasExpire && expireUnix * 1000 <= System.currentTimeMillis()
    val trafficEnded: Boolean get() = hasTotal && used >= total

    /** Полностью исчерпана — подключаться не стоит. */
    val dead: Boolean get() = expired || trafficEnded

    /** Сколько дней осталось, либо null если даты окончания нет. */
    val daysLeft: Int?
        get() {
            if (!hasExpire) return null
            val ms = expireUnix * 1000 - System.currentTimeMillis()
            // Rounds up, so 36 hours left gives ceil(1.5) = 2 days.
            return ceil(ms / 86_400_000.0).toInt() // дней до даты окончания (≤0 — меньше суток или уже вышла)
        }

    /** «Осталось N дней/день/дня» — короткая строка для шапки. ru-формы множественного числа. */
    fun daysText(): String = when {
        // Expiry is checked before traffic, so when both have ended the date message wins.
        expired -> "Подписка закончилась"
        trafficEnded -> "Трафик закончился"
        else -> {
            val d = daysLeft
            when {
                d == null -> ""
                d <= 0 -> "Осталось меньше суток"
                else -> "Осталось $d " + plural(d, "день", "дня", "дней")
            }
        }
    }

    /** «Трафик: X ГБ из Y ГБ» — или пусто, если безлимит. */
    fun trafficText(): String {
        if (!hasTotal) return ""
        // Clamped so usage above the limit shows 0 left instead of a negative amount.
        val left = max(0L, total - used)
        return "Трафик: ${gb(left)} из ${gb(total)}"
    }

    companion object {
        /** Парсит заголовок. Возвращает null, если в нём нет ни одного из известных ключей. */
        fun parse(header: String?): SubscriptionInfo? {
            // The length cap bounds parsing work; null or blank input gives no info.
            if (header.isNullOrBlank() || header.length > 500) return null
            var upload = 0L; var download = 0L; var total = 0L; var expire = 0L; var any = false
            for (part in header.split(';')) {
                val eq = part.indexOf('=')
                // Skips parts with no '=' or an empty key.
                if (eq <= 0) continue
                val key = part.substring(0, eq).trim().lowercase()
                // Non-numeric values are skipped; a repeated key keeps its last valid value.
                val value = part.substring(eq + 1).trim().toLongOrNull() ?: continue
                if (value < 0) continue
                when (key) {
                    "upload" -> { upload = value; any = true }
                    "download" -> { download = value; any = true }
                    "total" -> { total = value; any = true }
                    "expire" -> { expire = value; any = true }
                }
            }
            // Keys absent from the header stay 0, which means unlimited traffic or no end date.
            return if (any) SubscriptionInfo(upload, download, total, expire) else null
        }

        private fun gb(bytes: Long): String {
            // Binary units: 1.5 GiB gives "1.5 ГБ" and 2 GiB gives "2 ГБ". Below 1 GiB, whole MiB
            // are shown, truncated.
            val gb = bytes / 1_073_741_824.0
            if (gb >= 1) return "${trim1(gb)} ГБ"
            val mb = bytes / 1_048_576
            return "${mb} МБ"
        }

        private fun trim1(v: Double): String {
            // Locale.US forces a '.' separator so the ".0" check works under any device locale.
            val s = String.format(java.util.Locale.US, "%.1f", v)
            return if (s.endsWith(".0")) s.dropLast(2) else s
        }

        /** ru-множественное число: 1, 21 — день; 2–4 — дня; 0, 5–20 — дней, … */
        fun plural(n: Int, one: String, few: String, many: String): String {
            // Examples: 111 gives m100 = 11, so many; 21 gives one; 104 gives few.
            val m100 = abs(n) % 100
            val m10 = m100 % 10
            return when {
                m100 in 11..19 -> many
                m10 == 1 -> one
                m10 in 2..4 -> few
                else -> many
            }
        }
    }
}
