package com.zenmefen.vpn.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private object GlassPowerDrawer : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val stroke = with(canvas) { 2.dp.toPx() }
        // Starts at -45° and sweeps 270° clockwise, ending at 225°, which leaves a 90° gap at the
        // top for the stem; the box is centred horizontally and shifted down 4%.
        canvas.drawArc(
            color = Color.White,
            startAngle = -45f,
            sweepAngle = 270f,
            useCenter = false,
            topLeft = Offset(canvas.size.width * 0.10f, canvas.size.height * 0.14f),
            size = Size(canvas.size.width * 0.80f, canvas.size.height * 0.80f),
            style = Stroke(stroke, cap = StrokeCap.Round),
        )
        // Starting one stroke width down keeps the round cap inside the canvas.
        canvas.drawLine(
            Color.White,
            Offset(canvas.center.x, stroke),
            Offset(canvas.center.x, canvas.size.height * 0.44f),
            stroke,
            StrokeCap.Round,
        )
    }
}
