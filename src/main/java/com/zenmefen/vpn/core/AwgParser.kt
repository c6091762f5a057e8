package com.zenmefen.vpn.core

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.util.zip.Inflater
import kotlin.text.Charsets
import org.json.JSONObject

/**
 * Чистый парсер и валидатор конфигурации AmneziaWG (.conf или ссылка awg://).
 *
 * Безопасность: запрещены директивы, исполняющие скрипты, —
 * PreUp/PostUp/PreDown/PostDown.
 *
 * На вход принимаем полный INI + доп. поля AmneziaWG (Jc/Jmin/Jmax/S1..S4/H1..H4/I1..).
 */
object AwgParser {

    /** Ключи [Interface], специфичные для AmneziaWG. */
    private val AWG_KEYS = setOf(
        "jc", "jmin", "jmax",
        "s1", "s2", "s3", "s4",
        "h1", "h2", "h3", "h4",
        "i1", "i2", "i3", "i4", "i5",
    )

    /** Запрещённые директивы, ведущие к исполнению команд. */
    private val FORBIDDEN = setOf("preup", "postup", "predown", "postdown")

    /**
     * Limit in characters, checked in validate before any parsing is done.
     */
    const val MAX_CONF = 64 * 1024

    /** Возвращает null если конфиг корректен, иначе — человекочитаемый текст ошибки. */
    fun validate(conf: String): String? {
        if (conf.length > MAX_CONF) return "Конфиг слишком большой"
        // Sections may repeat. Only the first [Interface] is checked for keys, but every [Peer] is
        // checked.
        val sections = parseSections(conf)
        val iface = sections.firstOrNull { it.first == "interface" }?.second
            ?: return "Нет секции [Interface]"
        val peers = sections.filter { it.first == "peer" }.map { it.second }
        if (peers.isEmpty()) return "Нет секции [Peer]"

        // Запрещённые ключи — на уровне всех секций.
        for ((_, kv) in sections) for (k in kv.keys) {
            if (k in FORBIDDEN) return "Скрипты ($k) в конфиге запрещены из соображений безопасности"
        }

        // A key with a blank value counts as missing.
        iface["privatekey"]?.takeIf { it.isNotBlank() } ?: return "Нет PrivateKey"
        iface["address"]?.takeIf { it.isNotBlank() } ?: return "Нет Address"
        for (p in peers) {
            p["publickey"]?.takeIf { it.isNotBlank() } ?: return "У пира нет PublicKey"
            p["endpoint"]?.takeIf { it.isNotBlank() } ?: return "У пира нет Endpoint"
        }

        // Sanity-check числовых параметров AmneziaWG (защита от опечаток вида Jc=abc)
        for (k in listOf("jc", "jmin", "jmax", "s1", "s2", "s3", "s4")) {
            val v = iface[k] ?: continue
            // For example, Jc=abc is rejected, while an absent Jc is skipped by the continue
            // above.
            if (v.toLongOrNull() == null) return "Параметр $k должен быть числом"
        }
        for (k in listOf("h1", "h2", "h3", "h4")) {
            val v = iface[k] ?: continue
            // может быть числом "1234" или диапазоном "1234-5678"
            if (!v.matches(Regex("""\d+(-\d+)?"""))) return "Параметр $k должен быть числом или диапазоном"
        }
        return null
    }

    /**
     * Принимает ссылку формата
     *   `awg://BASE64#name` или `amneziawg://BASE64#name` — base64'ом обёрнут .conf
     *   `vpn://BASE64URL#name`                            — формат Amnezia
     *
     * Возвращает [AwgProfile], либо null при ошибке парсинга.
     */
    fun fromLink(line: String): AwgProfile? {
        // substringBefore returns "" when "://" is absent, so such input falls through to null.
        // Scheme matching ignores case.
        val scheme = line.substringBefore("://", "").lowercase()
        if (scheme != "awg" && scheme != "amneziawg" && scheme != "vpn") return null
        val rest = line.substringAfter("://")
        // The payload runs up to the first '#'. The title is everything after that '#',
        // URL-decoded, and a blank title falls back to nameByEndpoint.
        val payload = rest.substringBefore('#')
        // Формат Amnezia "vpn://BASE64URL(4 байта заголовка + zlib(json))" —
        // вырезаем .conf из last_config -> awg/wireguard.
        val conf = if (scheme == "vpn") decodeAmneziaPayload(payload)
                   else LinkParser.decodeB64(payload)
        if (conf == null) return null
        val title = LinkParser.urlDecode(rest.substringAfter('#', ""))
            .ifBlank { nameByEndpoint(conf) }
        return parse(conf, title)
    }

    /** Читаемое имя по endpoint (IP:порт). Нет в таблице — по хосту. */
    private fun nameByEndpoint(conf: String): String {
        // Multiline and case-insensitive, so it matches the first Endpoint line anywhere in the
        // text. The host stops at a colon or whitespace. For example, "Endpoint = h:51820" gives
        // host "h" and port "51820".
        val m = Regex("(?im)^\\s*Endpoint\\s*=\\s*([^\\s:]+)(?::(\\d+))?")
            .find(conf) ?: return "AmneziaWG"
        val host = m.groupValues[1]
        val port = m.groupValues[2]
        // Tries the exact "host:port" key first, then the host alone with a suffix appended, and
        // finally the plain default.
        if (port.isNotEmpty()) ENDPOINT_NAMES["$host:$port"]?.let { return it }
        return (NODE_NAMES[host]?.let { "$it · AmneziaWG" } ?: "AmneziaWG")
    }

    private val ENDPOINT_NAMES = mapOf(
        "203.0.113.1:51820"  to "🇷🇺 Москва 1 · AmneziaWG",
        "203.0.113.3:443"    to "🇷🇺 Москва 3 · AmneziaWG",
        "203.0.113.2:51820" to "🇷🇺 Москва 2 · AmneziaWG",
        "203.0.113.4:443"  to "🇷🇺 Москва 4 · AmneziaWG",
        "203.0.113.2:51824" to "🇵🇱 Польша · AmneziaWG (через Москву 2)",
        "203.0.113.2:51825" to "🇩🇪 Германия · AmneziaWG (через Москву 2)",
        "203.0.113.2:51822" to "🇳🇱 Нидерланды 1 · AmneziaWG (через Москву 2)",
        "203.0.113.2:51823" to "🇳🇱 Нидерланды 2 · AmneziaWG (через Москву 2)",
    )
    private val NODE_NAMES = mapOf(
        "203.0.113.1"   to "🇷🇺 Москва 1",
        "203.0.113.3"   to "🇷🇺 Москва 3",
        "203.0.113.2" to "🇷🇺 Москва 2",
        "203.0.113.4" to "🇷🇺 Москва 4",
        "203.0.113.5"  to "🇳🇱 Нидерланды",
        "203.0.113.6" to "🇵🇱 Польша",
        "203.0.113.7"  to "🇩🇪 Германия",
    )

    /**
     * Byte cap on inflated output. Raw input is limited to half of it, which is 128 KiB.
     */
    private const val MAX_DECOMPRESSED = 256 * 1024

    /** "vpn://"-payload Amnezia -> .conf. Возвращает null, если извлечь
     *  конфиг не удалось. */
    private fun decodeAmneziaPayload(payload: String): String? {
        val raw = try {
            Base64.decode(payload.trim(),
                Base64.URL_SAFE or Base64.NO_WRAP or
                Base64.NO_PADDING)
        } catch (_: IllegalArgumentException) { return null }
        if (raw.size > MAX_DECOMPRESSED / 2) return null
        // Редкий случай: payload уже простой текст конфига.
        val asText = String(raw, Charsets.UTF_8)
        // Plain configuration text is checked before inflating, so such a payload skips the zlib
        // path.
        if (asText.contains("[Interface]", ignoreCase = true)) return asText
        // Основной: 4 байта заголовка + zlib(json).
        val inf = Inflater()
        return try {
            // Skips the 4 header bytes. An input shorter than 4 bytes gives a negative length,
            // which throws and is caught below as null.
            inf.setInput(raw, 4, raw.size - 4)
            val out = ByteArrayOutputStream()
            val buf = ByteArray(8192)
            while (!inf.finished()) {
                val n = inf.inflate(buf)
                // Stops when a truncated stream or a dictionary request yields no output, which
                // keeps the loop from spinning. Partial JSON then fails to parse and the result is
                // null.
                if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break
                out.write(buf, 0, n)
                // Checked after each chunk, so the output can exceed the cap by at most one 8 KiB
                // buffer before being rejected.
                if (out.size() > MAX_DECOMPRESSED) return null
            }
            val json = JSONObject(out.toString(Charsets.UTF_8.name()))
            val containers = json.optJSONArray("containers") ?: return null
            for (i in 0 until containers.length()) {
                val c = containers.optJSONObject(i) ?: continue
                // Within each container "awg" is tried before "wireguard". The first config
                // containing [Interface] wins.
                for (proto in arrayOf("awg", "wireguard")) {
                    val lastCfg = c.optJSONObject(proto)?.optString("last_config").orEmpty()
                    if (lastCfg.isNotEmpty()) {
                        // last_config is itself a JSON string that holds the config field.
                        val conf = JSONObject(lastCfg).optString("config")
                        if (conf.contains("[Interface]", ignoreCase = true)) return conf
                    }
                }
            }
            null
        } catch (_: Exception) { null } finally { inf.end() }
    }

    /**
     * True only if the first [Interface] contains at least one AmneziaWG-specific key.
     */
    fun isAmnezia(conf: String): Boolean =
        parseSections(conf).firstOrNull { it.first == "interface" }
            ?.second?.keys?.any { it in AWG_KEYS }
            ?: false

    /**
     * The validation message is discarded, and any failure simply yields null.
     */
    fun parse(conf: String, fallbackName: String): AwgProfile? {
        val text = conf.trim()
        val err = validate(text)
        if (err != null) return null
        val sections = parseSections(text).filter { it.first == "peer" }
        // first() cannot throw here, because validate requires at least one peer.
        val peer = sections.first().second
        val endpoint = peer["endpoint"]!!  // валидация гарантирует наличие
        // The name has control characters removed, is trimmed and cut to 60 characters, and
        // becomes "AmneziaWG" if nothing is left.
        return AwgProfile(
            name = fallbackName.filter { !it.isISOControl() }.trim().take(60).ifEmpty { "AmneziaWG" },
            endpoint = endpoint,
            rawConfig = text,
            key = sha8(text),
            isAmnezia = isAmnezia(text),
        )
    }

    private fun parseSections(conf: String): List<Pair<String, MutableMap<String, String>>> {
        val out = mutableListOf<Pair<String, MutableMap<String, String>>>()
        for (raw in conf.lineSequence()) {
            val l = raw.substringBefore('#').trim()
            if (l.isEmpty()) continue
            if (l.startsWith("[") && l.endsWith("]")) {
                // Each header starts a new map, so repeated headers become separate entries in
                // order.
                out += l.substring(1, l.length - 1).trim().lowercase() to HashMap()
                continue
            }
            val i = l.indexOf('=')
            // Lines before the first header are ignored, and so are lines without a key before
            // '='.
            if (i <= 0 || out.isEmpty()) continue
            val k = l.substring(0, i).trim().lowercase()
            // The line is split at the first '=' only, so base64 padding survives. For example,
            // "PublicKey = ab==" gives key "publickey" and value "ab==".
            val v = l.substring(i + 1).trim()
            // первое вхождение выигрывает
            out.last().second.putIfAbsent(k, v)
        }
        return out
    }
}
