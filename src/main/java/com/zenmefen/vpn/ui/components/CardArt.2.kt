package com.zenmefen.vpn.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Small circular country-flag badge, 30 dp. */
@Composable
fun FlagBadge(name: String, modifier: Modifier = Modifier) {
    // An unrecognised name falls back to an empty code, so drawFlag still runs and the badge is
    // never left without its canvas.
    val code = CardArt.detectCountry(name) ?: ""
    Box(
        modifier
            .size(30.dp)
            .clip(CircleShape)
            .border(1.dp, Color(0x40FFFFFF), CircleShape),
    ) {
        // The canvas matches the box's 30 dp, so the drawing fills the clipped circle.
        Canvas(Modifier.size(30.dp)) { CardArt.drawFlag(this, code) }
    }
}
