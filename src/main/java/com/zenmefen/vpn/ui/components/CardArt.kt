/*
 * Gives server cards a country flag drawn as plain shapes and a colour accent, both derived only
 * from the server's display name. detectCountry turns a name into one of the codes in FLAG_CODES
 * or null. drawFlag paints that code into a DrawScope, and FlagBadge connects the two inside a 30
 * dp circle. cleanTitle strips flag emoji and a trailing AmneziaWG tag for display, and accent
 * hashes the name into a fixed palette so the same name always gets the same gradient.
 */
package com.zenmefen.vpn.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Оформление карточки сервера: стилизованный флаг страны и градиентный акцент.
 */
object CardArt {

    /**
     * Keyword groups tested in list order by substring against the lowercased name, so the first
     * group with any matching fragment wins; fragments are word stems so that inflected forms also
     * match.
     */
    private val names: List<Pair<List<String>, String>> = listOf(
        listOf("москв", "росси", "russia", "moscow", "питер", "петербург", "спб") to "RU",
        listOf("нидерланд", "голланд", "netherlands", "holland", "amsterdam", "амстердам") to "NL",
        listOf("герман", "germany", "frankfurt", "франкфурт", "berlin", "берлин") to "DE",
        listOf("польш", "poland", "warsaw", "варшав") to "PL",
        listOf("франц", "france", "paris", "париж") to "FR",
        listOf("итали", "italy", "milan", "милан") to "IT",
        listOf("эстон", "estonia", "tallinn", "таллин") to "EE",
        listOf("латви", "latvia", "riga", "рига") to "LV",
        listOf("литв", "lithuania", "vilnius", "вильнюс") to "LT",
        listOf("украин", "ukraine") to "UA",
        listOf("австри", "austria", "vienna", "вена") to "AT",
        listOf("венгри", "hungary", "budapest") to "HU",
        listOf("болгар", "bulgaria", "sofia") to "BG",
        listOf("румын", "romania") to "RO",
        listOf("финлянд", "finland", "helsinki", "хельсинки") to "FI",
        listOf("швеци", "sweden", "stockholm", "стокгольм") to "SE",
        listOf("сша", "америк", "usa", "united states", "new york", "нью-йорк", "los angeles") to "US",
    )

    /**
     * Accent base colours indexed by the name hash in accent; its size is the modulus there.
     */
    private val palette: List<Long> = listOf(
        0xFF8B5CF6, 0xFF3B82F6, 0xFF06B6D4, 0xFF10B981,
        0xFFF59E0B, 0xFFEC4899, 0xFFF43F5E, 0xFF6366F1,
    )

    /** Определяет ISO-код страны по флагу-эмодзи и/или тексту имени. */
    fun detectCountry(name: String): String? {
        // Blank or empty names yield null, which FlagBadge turns into the globe fallback.
        if (name.isBlank()) return null
        var i = 0
        while (i < name.length) {
            val cp = name.codePointAt(i)
            val len = Character.charCount(cp)
            // Regional indicator symbols come in pairs; the length check makes sure a second code
            // point exists before reading it.
            if (cp in 0x1F1E6..0x1F1FF && i + len < name.length) {
                val cp2 = name.codePointAt(i + len)
                if (cp2 in 0x1F1E6..0x1F1FF) {
                    // Each indicator maps to a letter by its offset from the first indicator, so
                    // the pair for D and E yields "DE".
                    val code = "" + ('A' + (cp - 0x1F1E6)) + ('A' + (cp2 - 0x1F1E6))
                    if (code in FLAG_CODES) return code
                    // A recognised-format pair with an unsupported code is skipped as a whole,
                    // together with the increment below, so its second half is not paired with the
                    // next flag.
                    i += Character.charCount(cp2)
                }
            }
            i += len
        }
        // Text fallback, tried only when no supported flag emoji was found; for example "Москва 1"
        // matches the stem "москв" and gives RU.
        val lower = name.lowercase()
        for ((words, iso) in names) {
            if (words.any { lower.contains(it) }) return iso
        }
        // Last resort: a standalone two-letter token such as "de" in "srv-de-1" is accepted
        // case-insensitively if it is a supported code.
        for (token in name.split(' ', '-', '_', '.', ',', '|', '·', '(', ')', '[', ']', '/')) {
            if (token.length == 2 && token.uppercase() in FLAG_CODES) return token.uppercase()
        }
        return null
    }

    /** Убирает флаг-эмодзи и приписку «· AmneziaWG» из заголовка. */
    fun cleanTitle(name: String): String {
        val sb = StringBuilder()
        var i = 0
        while (i < name.length) {
            val cp = name.codePointAt(i)
            // Only regional indicator code points are dropped; every other code point, including
            // surrogate pairs, is copied whole.
            if (cp !in 0x1F1E6..0x1F1FF) sb.appendCodePoint(cp)
            i += Character.charCount(cp)
        }
        // Removes a separator followed by AmneziaWG or AWG at the very end, so "Frankfurt ·
        // AmneziaWG" becomes "Frankfurt".
        val cleaned = sb.toString().replace(
            Regex("\\s*[·|\\-–]\\s*(AmneziaWG|AWG)\\s*$", RegexOption.IGNORE_CASE), "",
        ).trim()
        // If nothing remains after cleaning, the untouched original name is returned, flags
        // included.
        return cleaned.ifEmpty { name }
    }

    /** Стабильный для данного имени градиент акцента. */
    fun accent(name: String): Brush {
        var h = 17
        // Int arithmetic wraps on overflow; for the name "A" the hash is 17*31+65 = 592.
        for (c in name) h = h * 31 + c.code
        // Clearing the sign bit keeps the index non-negative; 592 % 8 = 0 picks the first palette
        // entry.
        val c = Color(palette[(h and 0x7fff_ffff) % palette.size])
        return Brush.linearGradient(
            listOf(c.copy(alpha = 0.33333334f), c.copy(alpha = 0.11764706f), Color.White.copy(alpha = 0.078431375f)),
        )
    }

    private val FLAG_CODES = setOf(
        "RU", "NL", "DE", "PL", "FR", "IT", "EE", "LV", "LT", "UA", "AT", "HU", "BG", "RO", "FI", "SE", "US",
    )

    /** Стилизованные флаги (без изображений): полосы, кресты, для неизвестной страны — глобус. */
    fun drawFlag(scope: DrawScope, code: String) {
        val w = scope.size.width
        val h = scope.size.height
        // Each stripe is drawn half a pixel taller than its share so neighbouring rectangles
        // overlap instead of leaving a seam.
        fun hStripes(vararg colors: Long) {
            val stripe = h / colors.size
            colors.forEachIndexed { i, c -> scope.drawRect(Color(c), topLeft = Offset(0f, i * stripe), size = Size(w, stripe + 0.5f)) }
        }
        fun vStripes(vararg colors: Long) {
            val stripe = w / colors.size
            colors.forEachIndexed { i, c -> scope.drawRect(Color(c), topLeft = Offset(i * stripe, 0f), size = Size(stripe + 0.5f, h)) }
        }
        // Nordic-style cross with its vertical bar centred at 30% of the width and a thickness of
        // 18% of the height.
        fun crossFlag(bg: Long, fg: Long) {
            scope.drawRect(Color(bg))
            val t = h * 0.18f
            scope.drawRect(Color(fg), topLeft = Offset(w * 0.3f - t / 2, 0f), size = Size(t, h))
            scope.drawRect(Color(fg), topLeft = Offset(0f, h / 2 - t / 2), size = Size(w, t))
        }
        when (code) {
            "RU" -> hStripes(0xFFFFFFFF, 0xFF0039A6, 0xFFD52B1E)
            "US" -> {
                // Thirteen alternating stripes, then a canton covering the top seven stripes and
                // 42% of the width, drawn last so it sits on top.
                val sh = h / 13f
                for (i in 0 until 13) scope.drawRect(Color(if (i % 2 == 0) 0xFFB22234 else 0xFFFFFFFF), topLeft = Offset(0f, i * sh), size = Size(w, sh + 0.5f))
                scope.drawRect(Color(0xFF3C3B6E), topLeft = Offset.Zero, size = Size(w * 0.42f, sh * 7))
            }
            "NL" -> hStripes(0xFFAE1C28, 0xFFFFFFFF, 0xFF21468B)
            "DE" -> hStripes(0xFF000000, 0xFFDD0000, 0xFFFFCE00)
            "FR" -> vStripes(0xFF0055A4, 0xFFFFFFFF, 0xFFEF4135)
            "IT" -> vStripes(0xFF009246, 0xFFFFFFFF, 0xFFCE2B37)
            "PL" -> hStripes(0xFFFFFFFF, 0xFFDC143C)
            "UA" -> hStripes(0xFF0057B8, 0xFFFFD700)
            "EE" -> hStripes(0xFF0072CE, 0xFF000000, 0xFFFFFFFF)
            "LV" -> hStripes(0xFF9E3039, 0xFF9E3039, 0xFFFFFFFF, 0xFF9E3039, 0xFF9E3039)
            "LT" -> hStripes(0xFFFDB913, 0xFF006A44, 0xFFC1272D)
            "AT" -> hStripes(0xFFED2939, 0xFFFFFFFF, 0xFFED2939)
            "HU" -> hStripes(0xFFCE2939, 0xFFFFFFFF, 0xFF477050)
            "BG" -> hStripes(0xFFFFFFFF, 0xFF00966E, 0xFFD62612)
            "RO" -> vStripes(0xFF002B7F, 0xFFFCD116, 0xFFCE1126)
            "FI" -> crossFlag(0xFFFFFFFF, 0xFF003580)
            "SE" -> crossFlag(0xFF006AA7, 0xFFFECC00)
            else -> {
                // Any code without a case, including the empty string, gets a gradient background
                // with a circle, meridian oval and equator line sketching a globe.
                scope.drawRect(Brush.linearGradient(listOf(Color(0xFF6D5BD0), Color(0xFF2F6FDB))))
                val c = Offset(w / 2, h / 2)
                val r = h * 0.34f
                val stroke = Stroke(h * 0.05f)
                val line = Color.White.copy(alpha = 0.85f)
                scope.drawCircle(line, radius = r, center = c, style = stroke)
                scope.drawOval(line, topLeft = Offset(c.x - r * 0.4f, c.y - r), size = Size(r * 0.8f, r * 2), style = stroke)
                scope.drawLine(line, Offset(c.x - r, c.y), Offset(c.x + r, c.y), strokeWidth = stroke.width)
            }
        }
        // A white-to-transparent highlight is laid over every flag, known or fallback.
        scope.drawRect(
            Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.24f), Color.Transparent)),
        )
    }
}

/** Small circular country-flag badge, 30 dp. */
@Composable
fun FlagBadge(name: String, modifier: Modifier = Modifier) {
    // Null detection becomes an empty code, which drawFlag renders as the globe.
    val code = CardArt.detectCountry(name) ?: ""
    Box(
        modifier
            .size(30.dp)
            .clip(CircleShape)
            .border(1.dp, Color(0x40FFFFFF), CircleShape),
    ) {
        // The canvas matches the box size so drawFlag's width and height fill the clipped circle.
        Canvas(Modifier.size(30.dp)) { CardArt.drawFlag(this, code) }
    }
}
