/*
 * Builds one fixed dark Material 3 colour scheme from the Glass palette and applies it to all
 * content composed inside ChegaTheme.
 */
package com.zenmefen.vpn.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not listed here keep the darkColorScheme defaults; surfaceVariant is translucent white
 * over the dark background.
 */
private val Scheme: ColorScheme = darkColorScheme(
    primary = Glass.accent,
    onPrimary = Color(0xFF1F1300),
    secondary = Glass.blobViolet,
    background = Glass.bgA1,
    onBackground = Glass.text,
    surface = Glass.bgB1,
    onSurface = Glass.text,
    surfaceVariant = Color(0x22FFFFFF),
    onSurfaceVariant = Glass.textDim,
    error = Glass.red,
)

@Composable
fun ChegaTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = Scheme, content = content)
}
