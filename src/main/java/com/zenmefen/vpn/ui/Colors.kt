/*
 * Holds one color theme; glass defaults to off and sheen defaults to the accent color.
 */
package com.zenmefen.vpn.ui

import androidx.compose.ui.graphics.Color

data class Colors(
    val canvas: Color,
    val tile: Color,
    val text: Color,
    val accent: Color,
    val onAccent: Color,
    val glass: Boolean = false,
    val sheen: Color = accent,
)
