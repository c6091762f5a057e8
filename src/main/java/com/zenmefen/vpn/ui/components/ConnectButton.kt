/*
 * Draws a round connect control whose tint, motion and label follow the VPN status, and passes
 * taps to onClick. One infinite transition drives four looping values: two staggered ring
 * progresses, a spinner angle and a breathing scale. All four run in every state, but the code
 * only draws or applies each one in certain states. An outer box holds the fading activity rings
 * behind an inner clipped circle. That circle holds the gradient fill, the border, the drawn power
 * glyph, the label and, while connecting, a rotating arc.
 */
package com.zenmefen.vpn.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenmefen.vpn.ui.theme.Glass
import com.zenmefen.vpn.vpn.VpnStatus

/**
 * Главная кнопка подключения в стиле liquid glass.
 *
 * - Idle      → акцентный цвет, «Подключить».
 * - Connecting→ золотое кольцо-спиннер, пульс.
 * - Connected → зелёное свечение, расходящиеся кольца, «Отключить».
 * - Error/...  → красное.
 */
@Composable
fun ConnectButton(
    status: VpnStatus,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    diameter: Dp = 176.dp,
) {
    // Only Connected and Connecting count as active, and this gates the rings and the breathing.
    // Disconnecting gets the gold tint but neither of these effects.
    val active = status is VpnStatus.Connected || status is VpnStatus.Connecting
    // The else branch covers every status not listed, such as idle.
    val tint: Color = when (status) {
        is VpnStatus.Connected -> Glass.green
        is VpnStatus.Connecting, is VpnStatus.Disconnecting -> Glass.gold
        is VpnStatus.Error, is VpnStatus.EngineMissing -> Glass.red
        else -> Glass.accent
    }

    // Every animation below shares this transition and keeps running whatever the status is. The
    // status only decides whether a value is used.
    val inf = rememberInfiniteTransition(label = "pulse")
    // Progress goes from 0 to 1 in 2400 ms and then jumps back to 0.
    val ring1 by inf.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(2400, easing = LinearEasing)),
        label = "r1",
    )
    // This ring is delayed by 1200 ms, which is half its period, so the two rings stay evenly
    // spaced as they expand.
    val ring2 by inf.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(2400, easing = LinearEasing), initialStartOffset = StartOffset(1200)),
        label = "r2",
    )
    // The angle makes one full turn every 1200 ms. Only the connecting spinner reads it.
    val spin by inf.animateFloat(
        0f, 360f,
        infiniteRepeatable(tween(1200, easing = LinearEasing)),
        label = "spin",
    )
    // Reverse mode makes the scale go 1 → 1.03 → 1 with no jump, so a full breath takes 3200 ms.
    val breathe by inf.animateFloat(
        1f, 1.03f,
        infiniteRepeatable(tween(1600), RepeatMode.Reverse),
        label = "breathe",
    )

    // The outer size is 1.2 times the diameter, so the default 176dp gives 211.2dp.
    Box(
        modifier = modifier.size(diameter * 1.2f),
        contentAlignment = Alignment.Center,
    ) {
        // Расходящиеся кольца активности
        if (active) {
            // This canvas fills the outer box, so rings are centred on the button.
            Canvas(Modifier.fillMaxSize()) {
                val r0 = diameter.toPx() / 2f
                for (p in listOf(ring1, ring2)) {
                    // The radius grows from half the diameter to 0.775 times it while the alpha
                    // falls from 0.5 to 0. At the default size and p = 0.5, that gives a radius of
                    // 112.2dp with alpha 0.25.
                    val r = r0 * (1f + 0.55f * p)
                    drawCircle(
                        color = tint.copy(alpha = (1f - p) * 0.5f),
                        radius = r,
                        style = Stroke(width = 2.dp.toPx()),
                    )
                }
            }
        }

        // Breathing scale applies only when active. The clickable has no ripple because its
        // indication is null, and it is disabled during Disconnecting, so taps are ignored in that
        // state.
        Box(
            modifier = Modifier
                .size(diameter)
                .scale(if (active) breathe else 1f)
                .clip(CircleShape)
                .background(
                    Brush.radialGradient(
                        listOf(tint.copy(alpha = 0.40f), tint.copy(alpha = 0.12f)),
                    ),
                    CircleShape,
                )
                .border(
                    2.dp,
                    Brush.verticalGradient(
                        listOf(Color(0xAAFFFFFF), tint.copy(alpha = 0.35f)),
                    ),
                    CircleShape,
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = status !is VpnStatus.Disconnecting,
                    role = Role.Button,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Иконка «power» + подпись
            androidx.compose.foundation.layout.Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // The icon canvas is 35% of the diameter, which is 61.6dp at the default size.
                Canvas(Modifier.size(diameter * 0.35f)) {
                    val sw = 5.dp.toPx()
                    // The inset equals the stroke width. Strokes are centred on the path, so this
                    // keeps the arc's stroke inside the canvas.
                    val pad = sw
                    // Angles run clockwise from three o'clock. Starting at -60° and sweeping 300°
                    // ends at -120°, which leaves a 60° gap centred at the top for the bar.
                    drawArc(
                        color = Color.White,
                        startAngle = -60f,
                        sweepAngle = 300f,
                        useCenter = false,
                        topLeft = Offset(pad, pad),
                        size = Size(size.width - 2 * pad, size.height - 2 * pad),
                        style = Stroke(width = sw, cap = StrokeCap.Round),
                    )
                    // The vertical bar runs from just below the top edge down to 42% of the
                    // height, through the arc's gap.
                    drawLine(
                        color = Color.White,
                        start = Offset(size.width / 2, pad * 0.2f),
                        end = Offset(size.width / 2, size.height * 0.42f),
                        strokeWidth = sw,
                        cap = StrokeCap.Round,
                    )
                }
                // Disconnecting and error states fall through to the connect label.
                Text(
                    text = when (status) {
                        is VpnStatus.Connected -> "Отключить"
                        is VpnStatus.Connecting -> "Подключение"
                        else -> "Подключить"
                    },
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            // Спиннер при подключении
            if (status is VpnStatus.Connecting) {
                // The spinner fills the inner circle, and rotate turns it around the canvas centre
                // by the animated angle.
                Canvas(Modifier.fillMaxSize()) {
                    rotate(spin) {
                        // The arc is inset 6dp on each side and spans 80°.
                        drawArc(
                            color = Glass.gold,
                            startAngle = 0f,
                            sweepAngle = 80f,
                            useCenter = false,
                            topLeft = Offset(6.dp.toPx(), 6.dp.toPx()),
                            size = Size(size.width - 12.dp.toPx(), size.height - 12.dp.toPx()),
                            style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round),
                        )
                    }
                }
            }
        }
    }
}
