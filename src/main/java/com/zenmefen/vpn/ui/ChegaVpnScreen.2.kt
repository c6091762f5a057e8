package com.zenmefen.vpn.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Glassy power button: glow rings behind a clickable orb with an icon and action label.
@Composable
private fun GlassPower(
    action: String,
    glow: Color,
    glint: Color,
    wave: Float,
    bright: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(147.dp),
        contentAlignment = Alignment.Center
    ) {
        // The blurred halo is drawn only when bright and before the other layers, so it stays
        // behind the rings and the orb.
        if (bright) {
            // This canvas may grow to 258dp, wider than the 235dp ring canvas, so the blurred
            // stroke can reach past the rings.
            Canvas(
                modifier = Modifier
                    .widthIn(max = 258.dp)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .blur(11.dp)
            ) {
                // The tilt follows wave: 0 gives -27°, 1 gives -10°. The rotation pivots on the
                // canvas centre.
                rotate(-27f + wave * 17f) {
                    // This oval spans 10–92% of the width and 26–74% of the height. Its centre is
                    // at about 51% by 50%, so it sits almost on the pivot and stays centred as it
                    // turns.
                    drawOval(
                        Brush.horizontalGradient(
                            listOf(
                                glow.copy(alpha = .75f),
                                glint.copy(alpha = .70f),
                                glow.copy(alpha = .45f)
                            )
                        ),
                        topLeft = Offset(
                            size.width * .10f,
                            size.height * .26f
                        ),
                        size = Size(
                            size.width * .82f,
                            size.height * .48f
                        ),
                        style = Stroke(
                            width = 16.dp.toPx()
                        )
                    )
                }
            }
        }

        Canvas(
            modifier = Modifier
                .widthIn(max = 235.dp)
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            // The glow fades to transparent at 49% of the width. Bright raises its starting alpha
            // from .37 to .62.
            drawCircle(
                Brush.radialGradient(
                    listOf(
                        glow.copy(alpha = if (bright) .62f else .37f),
                        Color.Transparent
                    ),
                    center = center,
                    radius = size.width * .49f
                ),
                radius = size.width * .49f
            )

            // Both rings share this size and origin, so only their rotation tells them apart.
            val oval = Size(
                width = size.width * .88f,
                height = size.height * .53f
            )

            // The origin centres the oval on the canvas, which keeps it centred when rotated about
            // the centre.
            val topLeft = Offset(
                x = center.x - oval.width / 2f,
                y = center.y - oval.height / 2f
            )

            rotate(-22f) {
                drawOval(
                    Color.White.copy(alpha = .33f),
                    topLeft = topLeft,
                    size = oval,
                    style = Stroke(
                        width = 1.dp.toPx()
                    )
                )
            }

            // This tilt is opposite to the one above, so the two faint ovals cross.
            rotate(24f) {
                drawOval(
                    Color.White.copy(alpha = .24f),
                    topLeft = topLeft,
                    size = oval,
                    style = Stroke(
                        width = 1.dp.toPx()
                    )
                )
            }
        }

        // The clip comes before clickable so the press ripple stays inside the circle.
        Box(
            modifier = Modifier
                .size(108.dp)
                .clip(CircleShape)
                .clickable(
                    role = Role.Button,
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            // matchParentSize lets the drawing follow the 108dp box without changing its size.
            Canvas(
                modifier = Modifier.matchParentSize()
            ) {
                // For the 108dp orb this gives a 54dp radius.
                val radius = size.minDimension / 2f

                drawCircle(
                    Brush.linearGradient(
                        colorStops = *arrayOf(
                            0f to Color(0xFFE1D8FF),
                            .42f to glow,
                            .77f to lerp(glow, Color(0xFF352068), .44f),
                            1f to lerp(glint, Color(0xFFA6E8FF), .60f)
                        )
                    )
                )

                // The highlight sits near the upper left. Its radius, 1.2 × 54 ≈ 65dp, is wider
                // than the orb, so it fades gently across it.
                drawCircle(
                    Brush.radialGradient(
                        listOf(
                            Color.White.copy(alpha = .84f),
                            Color.White.copy(alpha = .18f),
                            Color.Transparent
                        ),
                        center = Offset(
                            size.width * .29f,
                            size.height * .20f
                        ),
                        radius = radius * 1.2f
                    )
                )

                // A stroke is centred on its radius. With a 1dp inset, 0.7dp of the 1.4dp rim
                // falls outward, leaving about 0.3dp inside the orb's edge.
                drawCircle(
                    Color.White.copy(alpha = .55f),
                    style = Stroke(1.4f.dp.toPx()),
                    radius = radius - 1.dp.toPx()
                )

                drawCircle(
                    Color.White.copy(alpha = .24f),
                    style = Stroke(1.dp.toPx()),
                    radius = radius - 6.dp.toPx()
                )

                // Wave from 0 to 1 turns the sweep highlight half a revolution. The last two of
                // the six evenly spaced stops are transparent, which leaves a dark gap.
                rotate(wave * 180f) {
                    drawCircle(
                        Brush.sweepGradient(
                            listOf(
                                Color.Transparent,
                                glow.copy(alpha = .40f),
                                glint,
                                Color.White.copy(alpha = .82f),
                                Color.Transparent,
                                Color.Transparent
                            )
                        ),
                        style = Stroke(2.5f.dp.toPx()),
                        radius = radius - 2.5f.dp.toPx()
                    )
                }
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Canvas(modifier = Modifier.size(31.dp)) {
                    val stroke = 3.3f.dp.toPx()

                    drawLine(
                        Color(0xFF2E72BF),
                        Offset(
                            size.width / 2f,
                            size.height * .08f
                        ),
                        Offset(
                            size.width / 2f,
                            size.height * .43f
                        ),
                        strokeWidth = stroke,
                        cap = StrokeCap.Round
                    )

                    // The arc's 76% square is centred across the icon but lower than the middle.
                    // It shares the stem's stroke and round caps.
                    drawArc(
                        Color(0xFF2E72BF),
                        startAngle = 42f,
                        sweepAngle = 276f,
                        useCenter = false,
                        topLeft = Offset(
                            size.width * .12f,
                            size.height * .22f
                        ),
                        size = Size(
                            size.width * .76f,
                            size.height * .76f
                        ),
                        style = Stroke(
                            width = stroke,
                            cap = StrokeCap.Round
                        )
                    )
                }

                // Background comes before padding, so the pill colour also fills the 6dp by 2dp
                // padding.
                Text(
                    action,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 11.sp,
                    modifier = Modifier
                        .background(
                            Color(0xD3221644),
                            CircleShape
                        )
                        .padding(
                            horizontal = 6.dp,
                            vertical = 2.dp
                        )
                )
            }
        }
    }
}
