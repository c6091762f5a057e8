/*
 * Draws an animated background behind composable content. A single infinite transition drives
 * three colours for a diagonal linear gradient and three progress values that move soft radial
 * circles. Each value runs its own linear tween and then reverses, and because the durations
 * differ the values drift out of step.
 */
package com.zenmefen.vpn.ui.components

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.min

import com.zenmefen.vpn.ui.theme.Glass

/**
 * Animated full-screen background: slowly shifting gradient with soft radial blobs,
 * drawn behind [content].
 */
@Composable
fun AnimatedBackground(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // This one transition owns all six animations below, so they share a clock and start together
    // when the composable enters composition.
    val t = rememberInfiniteTransition(label = "bg")
    val a1 by t.animateColor(
        Glass.bgA1, Glass.bgA2,
        animationSpec = animatedBackgroundSpec(8000),
        label = "c1"
    )
    val a2 by t.animateColor(
        Glass.bgB1, Glass.bgB2,
        animationSpec = animatedBackgroundSpec(10000),
        label = "c2"
    )
    val a3 by t.animateColor(
        Glass.bgC1, Glass.bgC2,
        animationSpec = animatedBackgroundSpec(12000),
        label = "c3"
    )
    // moving blobs
    val p1 by t.animateFloat(0f, 1f, animatedBackgroundSpec(14000), label = "p1")
    // Reverse mode moves p2 from 0 to 1 and back, so the violet centre slides from 0.05w to
    // -0.05w, partly off the left edge, taking 16 s each way.
    val p2 by t.animateFloat(0f, 1f, animatedBackgroundSpec(16000), label = "p2")
    val p3 by t.animateFloat(0f, 1f, animatedBackgroundSpec(18000), label = "p3")

    Box(modifier.fillMaxSize()) {
        Canvas(Modifier.fillMaxSize()) {
            // Blob radii scale with min(w, h). For example, a 1080×2400 canvas gives the orange
            // blob a radius of 1080 × 0.85 = 918.
            val w = size.width
            val h = size.height
            // base drifting linear gradient
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(a1, a2, a3),
                    start = Offset(0f, 0f),
                    end = Offset(w, h)
                )
            )
            // soft orange blob
            blob(color = Glass.blobOrange,
                cx = w * (0.75f + 0.12f * p1), cy = h * (0.04f + 0.06f * p1),
                r = min(w, h) * 0.85f, alpha = 0.55f)
            // violet blob
            blob(color = Glass.blobViolet,
                cx = w * (0.05f - 0.1f * p2), cy = h * (0.45f - 0.08f * p2),
                r = min(w, h) * 0.95f, alpha = 0.45f)
            // cyan blob
            blob(color = Glass.blobCyan,
                cx = w * (0.7f + 0.1f * p3), cy = h * (0.85f - 0.1f * p3),
                r = min(w, h) * 0.8f, alpha = 0.4f)
        }
        // The content is composed after the Canvas in the same Box, so it draws on top of the
        // background.
        content()
    }
}

/**
 * The generic T lets one helper build specs for both animateColor and animateFloat. The value ms
 * is the length of one direction, not a full round trip.
 */
private fun <T> animatedBackgroundSpec(ms: Int) =
    infiniteRepeatable<T>(tween(ms, easing = LinearEasing), RepeatMode.Reverse)

private fun DrawScope.blob(
    color: Color,
    cx: Float,
    cy: Float,
    r: Float,
    alpha: Float
) {
    // The gradient fades to transparent at exactly radius r, the same radius used for the circle,
    // so the circle's edge never shows. The alpha argument replaces the colour's own alpha.
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(color.copy(alpha = alpha), Color.Transparent),
            center = Offset(cx, cy),
            radius = r
        ),
        radius = r,
        center = Offset(cx, cy)
    )
}
