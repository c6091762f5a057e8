package com.zenmefen.vpn.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Палитра матового стекла на фоне «живых» светящихся пятен. */
object Glass {
    val Text = Color(0xFFF8FAFC)
    val TextDim = Color(0xFFCBD5E1)
    val TextMuted = Color(0xFF94A3B8)

    val Gold = Color(0xFFFDE68A)
    val Green = Color(0xFF34D399)
    val Red = Color(0xFFEF4444)
    val Accent = Color(0xFFFB923C)          // тёплый оранжевый

    // Фоновые градиенты сегментов (A / B / C)
    val BgA1 = Color(0xFF07070C); val BgA2 = Color(0xFF12091F)
    val BgB1 = Color(0xFF0D0A1C); val BgB2 = Color(0xFF1A0F2E)
    val BgC1 = Color(0xFF0A1020); val BgC2 = Color(0xFF2B0F1F)

    // «Живые» пятна, размытые под стеклом
    val BlobOrange = Color(0xFFFF7A18)
    val BlobViolet = Color(0xFF8B5CF6)
    val BlobCyan = Color(0xFF22D3EE)

    // Стекло: полупрозрачные заливка и обводка
    val Fill = Brush.verticalGradient(listOf(Color(0x2EFFFFFF), Color(0x12FFFFFF)))
    /**
     * Both stops are stronger than Fill (about 27% and 12%).
     */
    val FillHover = Brush.verticalGradient(listOf(Color(0x44FFFFFF), Color(0x1FFFFFFF)))
    val Border = Brush.verticalGradient(listOf(Color(0x66FFFFFF), Color(0x14FFFFFF)))
    val BorderStrong = Brush.verticalGradient(listOf(Color(0x99FFFFFF), Color(0x33FFFFFF)))

    val TitleBrush = Brush.horizontalGradient(listOf(Color.White, Color(0xFFFDBA74), Color(0xFFF472B6)))
    /**
     * All three stops share alpha 0xF2, about 95%.
     */
    val GoldBrush = Brush.linearGradient(listOf(Color(0xF2FDE68A), Color(0xF2FBBF24), Color(0xF2F97316)))
}
