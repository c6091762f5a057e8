/*
 * Pairs a wave color with a glint color for one server.
 */
package com.zenmefen.vpn.ui

import androidx.compose.ui.graphics.Color

data class ChegaServerPalette(
    val wave: Color,
    val glint: Color,
)
