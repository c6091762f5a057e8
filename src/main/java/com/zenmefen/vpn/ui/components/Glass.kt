/*
 * Reusable glass-styled controls that all draw through Modifier.glass with colors from Glass. The
 * order of each modifier chain matters: the clip inside glass comes before clickable or
 * selectable, so the press ripple stays inside the shape. Padding comes last, so the whole padded
 * area responds to taps.
 */
package com.zenmefen.vpn.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmefen.vpn.ui.theme.Glass

/** Frosted-glass surface: clipped fill with a 1 dp gradient border. */
fun Modifier.glass(shape: Shape, fill: Brush, border: Brush): Modifier =
    clip(shape).background(fill, shape).border(1.dp, border, shape)

/**
 * A disabled button is drawn at half opacity and ignores taps. The 44 dp minimum height keeps the
 * touch target tall even for short text.
 */
@Composable
fun GlassButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    val shape = RoundedCornerShape(14.dp)
    Box(
        modifier
            .heightIn(min = 44.dp)
            .alpha(if (enabled) 1f else 0.5f)
            .glass(shape, Glass.fill, Glass.border)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = Glass.text, fontSize = 14.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
    }
}

/**
 * The card adds no padding, so the content sets its own insets. The default shape uses
 * Glass.cardRadiusSmall.
 */
@Composable
fun GlassCard(modifier: Modifier = Modifier, shape: Shape = RoundedCornerShape(Glass.cardRadiusSmall), content: @Composable () -> Unit) {
    Box(modifier.glass(shape, Glass.fill, Glass.border)) { content() }
}

/**
 * A fixed 44 dp circle that is always enabled. The content is centered and has to fit inside that
 * size.
 */
@Composable
fun GlassRoundButton(onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        Modifier.size(44.dp).glass(CircleShape, Glass.fill, Glass.border).clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { content() }
}

/** Equal-width segments; the one whose value equals [selected] is highlighted. */
@Composable
fun <T> GlassSegmented(items: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // weight(1f) splits the row evenly, so three items each get a third of the width minus two
        // 6 dp gaps. Matching uses ==, so if no value equals selected nothing is highlighted, and
        // duplicates equal to it are all highlighted.
        items.forEach { (value, label) ->
            val on = value == selected
            // selectable reports the selected state and Role.Tab to accessibility services.
            // Tapping the item that is already selected still calls onSelect.
            Box(
                Modifier
                    .weight(1f)
                    .heightIn(min = 40.dp)
                    .glass(RoundedCornerShape(12.dp), if (on) Glass.fillHover else Glass.fill, if (on) Glass.borderStrong else Glass.border)
                    .selectable(on, role = Role.Tab) { onSelect(value) }
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(label, color = if (on) Glass.text else Glass.textDim, fontSize = 13.sp, fontWeight = if (on) FontWeight.Bold else FontWeight.Normal)
            }
        }
    }
}
