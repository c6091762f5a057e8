package com.zenmefen.vpn.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenmefen.vpn.ui.components.FlagBadge

// A tappable tile with a press glow, an optional flag, tool icon and trailing text.
@Composable
fun ChegaTile(
    title: String,
    colors: Colors,
    active: Boolean,
    wave: Float,
    modifier: Modifier = Modifier,
    selection: Boolean = false,
    flagName: String? = null,
    detail: String? = null,
    ping: String? = null,
    trailing: String? = null,
    toolIcon: (@Composable (Color) -> Unit)? = null,
    onClick: () -> Unit
) {
    // The source is remembered and passed to clickable, so the pressed state survives
    // recomposition and follows this tile's own touches.
    val touch = remember { MutableInteractionSource() }
    val pressed by touch.collectIsPressedAsState()
    val pressGlow by animateFloatAsState(
        targetValue = if (pressed) 0.30f else 0f,
        animationSpec = tween(220),
        label = "touch glow"
    )
    val background = if (colors.glass && active) colors.sheen.copy(alpha = 0.22f)
        else if (active) colors.accent else colors.tile
    // Glass tiles always get a glow stop of at least 0.10, so they always take the gradient
    // branch. Non-glass inactive tiles reach it only while pressed.
    val glowStop = if (colors.glass) (if (active) 0.23f else 0.10f) + pressGlow else if (active) 0.25f else pressGlow
    val accentBrush = if (glowStop > 0f) {
        Brush.linearGradient(
            colors = listOf(
                background,
                lerp(background, if (colors.glass) colors.sheen else Color.White, glowStop),
                background
            ),
            start = Offset(165f * wave - 70f, 0f),
            end = Offset(165f * wave + 95f, 64f)
        )
    } else {
        // Flat fallback: the plain tile fades 7% toward the text colour.
        Brush.linearGradient(listOf(colors.tile, lerp(colors.tile, colors.text, 0.07f)))
    }
    // Tiles with a flag need the extra height for the badge and the larger title.
    val tileMinHeight = if (flagName == null) 44.dp else 58.dp
    Box(
        modifier.heightIn(min = tileMinHeight)
            .clip(RoundedCornerShape(if (toolIcon == null) 14.dp else 24.dp))
            .background(accentBrush)
            .border(1.dp, (if (active && colors.glass) colors.sheen else Color.White).copy(alpha = if (active && colors.glass) 0.52f else 0.17f), RoundedCornerShape(if (toolIcon == null) 14.dp else 24.dp))
            .then(if (selection) Modifier.semantics { selected = active } else Modifier)
            .clickable(touch, LocalIndication.current, role = Role.Button, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        contentAlignment = if (flagName == null) Alignment.Center else Alignment.CenterStart
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.CenterVertically) {
            if (flagName != null) FlagBadge(flagName)
            // Only a non-glass active tile sits on the solid accent, so only it switches to
            // onAccent ink.
            val ink = if (active && !colors.glass) colors.onAccent else colors.text
            if (toolIcon != null) {
                Box(
                    Modifier.size(26.dp).background(colors.sheen.copy(alpha = 0.18f), CircleShape),
                    contentAlignment = Alignment.Center
                ) { toolIcon(colors.accent) }
            }
            // The weight applies only with a flag, pushing ping and trailing text to the end edge.
            Column(if (flagName != null) Modifier.weight(1f) else Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = title,
                    color = ink,
                    fontSize = if (flagName == null) 12.sp else 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Null or blank detail adds no second line.
                if (!detail.isNullOrBlank()) {
                    Text(
                        text = detail,
                        color = ink.copy(alpha = 0.78f),
                        fontSize = 11.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            if (!ping.isNullOrBlank()) {
                Text(ping, color = pingInk(ping, colors.canvas == Color(0xFFF1EDF9)), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            if (trailing != null) {
                Text(trailing, color = colors.accent, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
