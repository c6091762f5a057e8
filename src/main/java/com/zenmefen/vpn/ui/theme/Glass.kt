package com.zenmefen.vpn.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Палитра матового стекла на фоне «живых» светящихся пятен. */
object Glass {
    val text = Color(0xFFF8FAFC)
    val textDim = Color(0xFFCBD5E1)
    val textMuted = Color(0xFF94A3B8)

    val gold = Color(0xFFFDE68A)
    val green = Color(0xFF34D399)
    val red = Color(0xFFEF4444)
    val accent = Color(0xFFFB923C)          // тёплый оранжевый

    // Фоновые градиенты сегментов (A / B / C)
    val bgA1 = Color(0xFF07070C); val bgA2 = Color(0xFF12091F)
    val bgB1 = Color(0xFF0D0A1C); val bgB2 = Color(0xFF1A0F2E)
    val bgC1 = Color(0xFF0A1020); val bgC2 = Color(0xFF2B0F1F)

    // «Живые» пятна, размытые под стеклом
    val blobOrange = Color(0xFFFF7A18)
    val blobViolet = Color(0xFF8B5CF6)
    val blobCyan = Color(0xFF22D3EE)

    // Стекло: полупрозрачные заливка и обводка
    val fill = Brush.verticalGradient(listOf(Color(0x2EFFFFFF), Color(0x12FFFFFF)))
    /**
     * Both stops are stronger than fill (about 27% and 12%).
     */
    val fillHover = Brush.verticalGradient(listOf(Color(0x44FFFFFF), Color(0x1FFFFFFF)))
    val border = Brush.verticalGradient(listOf(Color(0x66FFFFFF), Color(0x14FFFFFF)))
    val borderStrong = Brush.verticalGradient(listOf(Color(0x99FFFFFF), Color(0x33FFFFFF)))

    val titleBrush = Brush.horizontalGradient(listOf(Color.White, Color(0xFFFDBA74), Color(0xFFF472B6)))
    /**
     * All three stops share alpha 0xF2, about 95%.
     */
    val goldBrush = Brush.linearGradient(listOf(Color(0xF2FDE68A), Color(0xF2FBBF24), Color(0xF2F97316)))

    val cardRadiusSmall = 16.dp
}
