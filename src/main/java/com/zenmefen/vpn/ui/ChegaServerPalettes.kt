/*
 * Gives each server id one of twenty color pairs, spreading them evenly and repeatably for a given
 * id set. assign first pins a few ids to fixed slots. It then walks the remaining ids in sorted
 * order, starting each at a hash-derived slot and stepping forward to a least-used slot. The hash
 * depends only on the string, so results match between runs.
 */
package com.zenmefen.vpn.ui

import androidx.compose.ui.graphics.Color

object ChegaServerPalettes {
    private fun palette(wave: Long, glint: Long) = ChegaServerPalette(
        Color(wave), Color(glint),
    )

    private val colors = listOf(
        palette(0xFF20D5A5, 0xFFA0FFE0),
        palette(0xFFFF9C2E, 0xFFFFDF75),
        palette(0xFF27C96C, 0xFFD8FF78),
        palette(0xFF3585FF, 0xFFA6EDFF),
        palette(0xFF784BFF, 0xFFD3A6FF),
        palette(0xFFFF3154, 0xFFFF9A9D),
        palette(0xFF16B8DA, 0xFF89F7FF),
        palette(0xFFEF49B1, 0xFFFFC3E7),
        palette(0xFFEC622E, 0xFFFFB696),
        palette(0xFFA7D32C, 0xFFEFFFA1),
        palette(0xFF484BEA, 0xFFA5AAFF),
        palette(0xFFB162E8, 0xFFEAD1FF),
        palette(0xFFDCBB33, 0xFFFFF0A3),
        palette(0xFFD5497B, 0xFFFFC1D2),
        palette(0xFF768FF0, 0xFFD1DEFF),
        palette(0xFF369B66, 0xFFC7E8A2),
        palette(0xFFFA7F79, 0xFFFFE0BB),
        palette(0xFF277FA1, 0xFFA8EFF4),
        palette(0xFF9F46AC, 0xFFF0A4EB),
        palette(0xFF8DBE68, 0xFFDDF6C2),
    )

    private val fixed = mapOf(
        "nl" to 0,
        "de" to 1,
        "pl" to 2,
        "fi" to 3,
    )

    fun assign(ids: List<String>): Map<String, ChegaServerPalette> {
        // Deduplicating and sorting makes the result independent of input order; an empty list
        // yields an empty map.
        val ordered = ids.distinct().sorted()
        val usage = IntArray(colors.size)
        val result = LinkedHashMap<String, ChegaServerPalette>()

        fun take(id: String, index: Int) {
            result[id] = colors[index]
            usage[index]++
        }

        ordered.forEach { id -> fixed[id]?.let { take(id, it) } }
        ordered.filterNot(result::containsKey).forEach { id ->
            val least = usage.min()
            // The unsigned conversion keeps a negative hash from giving a negative remainder.
            var index = (stableHash(id).toUInt() % colors.size.toUInt()).toInt()
            // This always stops, since some slot holds the minimum. With nl, de, pl and fi taken,
            // slots 0 to 3 hold 1, so an id hashing to 2 moves on to slot 4.
            while (usage[index] != least) index = (index + 1) % colors.size
            take(id, index)
        }
        return result
    }

    // FNV-1a over the string's code points
    private fun stableHash(value: String): Int {
        var hash = -0x7ee3623b
        var i = 0
        // Hashing whole code points treats each surrogate pair as one value, charCount steps past
        // both chars, and Int multiplication wraps on overflow.
        while (i < value.length) {
            val cp = Character.codePointAt(value, i)
            hash = (hash xor cp) * 0x01000193
            i += Character.charCount(cp)
        }
        return hash
    }
}
