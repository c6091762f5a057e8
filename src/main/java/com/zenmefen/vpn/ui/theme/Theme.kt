package com.zenmefen.vpn.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Built once. Roles not listed keep the darkColorScheme defaults.
 */
private val Scheme: ColorScheme = darkColorScheme(
    primary = Glass.Accent,
    onPrimary = Color(0xFF1F1300),
    secondary = Glass.BlobViolet,
    background = Glass.BgA1,
    onBackground = Glass.Text,
    surface = Glass.BgB1,
    onSurface = Glass.Text,
    surfaceVariant = Color(0x22FFFFFF),
    onSurfaceVariant = Glass.TextDim,
    error = Glass.Red,
)

@Composable
fun ChegaTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = Scheme, content = content)
}
