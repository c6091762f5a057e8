package com.zenmefen.vpn.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun SpeedTile(
    title: String,
    value: String?,
    colors: Colors,
    edge: Color,
    modifier: Modifier
) {
    val shape = RoundedCornerShape(22.dp)
    Column(
        modifier = modifier
            .border(1.dp, edge, shape)
            .background(colors.tile, shape)
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(title, color = colors.text.copy(alpha = 0.82f), fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // A null value shows a dash.
            Text(value ?: "—", color = colors.text, fontSize = 21.sp, fontWeight = FontWeight.Bold)
            Text("Мбит/с", color = colors.text.copy(alpha = 0.82f), fontSize = 11.sp)
        }
    }
}

/** Цвет значения пинга: ок / медленно / ошибка / неизвестно — для светлой и тёмной темы. */
private fun pingInk(ping: String, light: Boolean): Color {
    // Only the text before the first space is parsed, so "85 мс" gives 85. Text without a leading
    // integer gives null.
    val n = ping.substringBefore(' ').toIntOrNull()
    // Checked before the null test so that "нет ответа", which parses to null, gets the error
    // colour rather than the unknown one. Any value of 300 or more counts as an error too.
    if (ping == "нет ответа" || (n != null && n >= 300)) {
        return if (light) Color(0xFFB3273C) else Color(0xFFFF828B)
    }
    if (n == null) return if (light) Color(0xFF625A71) else Color(0xFFCBC5D7)
    // Below 120 is ok, and 120 to 299 is slow.
    return if (n < 120) {
        if (light) Color(0xFF087657) else Color(0xFF55E2AA)
    } else if (light) {
        Color(0xFF855600)
    } else {
        Color(0xFFFFD25B)
    }
}
