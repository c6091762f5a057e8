/*
 * One server list row: id, display texts, optional glow color, flag name and menu flag.
 */
package com.zenmefen.vpn.ui

import androidx.compose.ui.graphics.Color

data class ChegaServerRow(
    val id: String,
    val name: String,
    val location: String,
    val ping: String,
    val glow: Color? = null,
    val flagName: String? = null,
    val hasMenu: Boolean = false,
)
