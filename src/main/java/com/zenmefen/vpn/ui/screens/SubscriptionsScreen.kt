/*
 * Draws the subscriptions screen along with two icons, a gear and a refresh arrow, which are drawn
 * by hand on a Canvas. SubscriptionsScreen keeps little state of its own. The caller supplies the
 * rows, the loading and busy flags, the connect style, the id being edited and the clear-all
 * confirmation flag, and button presses go back out through callbacks. Only two things live in
 * remembered local state: the typed replacement text and the id waiting for single-delete
 * confirmation. Three dialogs are declared after the main column and appear on top of it. Each one
 * depends on its own flag: editing, removeId or confirmClearAll.
 */
package com.zenmefen.vpn.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenmefen.vpn.data.ServerRepository
import com.zenmefen.vpn.ui.components.GlassButton
import com.zenmefen.vpn.ui.components.GlassCard
import com.zenmefen.vpn.ui.components.GlassRoundButton
import com.zenmefen.vpn.ui.components.GlassSegmented
import com.zenmefen.vpn.ui.theme.Glass

// Контур шестерёнки: пары (x, y) в сетке 24×24.
private val GEAR_POINTS = floatArrayOf(
    19.63f, 9.97f, 22.09f, 10.48f, 22.09f, 13.52f, 19.63f, 14.03f, 18.83f,
    15.96f, 20.21f, 18.05f, 18.05f, 20.21f, 15.96f, 18.83f, 14.03f, 19.63f, 13.52f, 22.09f, 10.48f, 22.09f,
    9.97f, 19.63f, 8.04f, 18.83f, 5.95f, 20.21f, 3.79f, 18.05f, 5.17f, 15.96f, 4.37f, 14.03f, 1.91f, 13.52f,
    1.91f, 10.48f, 4.37f, 9.97f, 5.17f, 8.04f, 3.79f, 5.95f, 5.95f, 3.79f, 8.04f, 5.17f, 9.97f, 4.37f, 10.48f,
    1.91f, 13.52f, 1.91f, 14.03f, 4.37f, 15.96f, 5.17f, 18.05f, 3.79f, 20.21f, 5.95f, 18.83f, 8.04f
)

/** Значок шестерёнки: контур из GEAR_POINTS и кольцо в центре. */
@Composable
fun GearIcon(size: Dp = 22.dp, color: Color = Color(0xFFF1F5F9)) {
    Canvas(Modifier.size(size)) {
        // k maps the 24-unit grid onto pixels. At 48 px, k = 2, so the grid centre (12, 12) lands
        // at (24, 24) and the ring radius of 3.3 becomes 6.6 px.
        val k = this.size.minDimension / 24f
        val path = Path().apply {
            // The first pair starts the outline, and the loop joins each following pair in order.
            // GEAR_POINTS must therefore hold an even number of values, or the i + 1 read would
            // run past the end.
            moveTo(GEAR_POINTS[0] * k, GEAR_POINTS[1] * k)
            for (i in 2 until GEAR_POINTS.size step 2) {
                lineTo(GEAR_POINTS[i] * k, GEAR_POINTS[i + 1] * k)
            }
            // close() joins the last point back to the first. addOval then adds the ring as a
            // separate subpath, so one drawPath call strokes both.
            close()
            // Rect(center, radius) builds the square that bounds a circle of radius 3.3·k around
            // the grid centre.
            addOval(Rect(Offset(k * 12f, 12f * k), 3.3f * k))
        }
        // The Stroke style draws outlines only. Round caps and joins soften the corners, and the
        // stroke width scales with k like the shape does.
        drawPath(
            path,
            color,
            style = Stroke(width = k * 1.5f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
    }
}

/** Значок обновления: дуга со стрелкой на конце. */
@Composable
fun RefreshIcon(size: Dp = 22.dp, color: Color = Color(0xFFF1F5F9)) {
    Canvas(Modifier.size(size)) {
        // Every size below is a fraction of the shorter side s, so the icon scales as one piece.
        val s = this.size.minDimension
        val center = Offset(s / 2, s / 2)
        val r = s * 0.34f
        val sw = s * 0.09f
        // On the canvas, 0° points right and positive sweeps run clockwise. The arc therefore
        // starts at 20° and stops at 310°, leaving a 70° gap on the right.
        drawArc(
            color = color,
            startAngle = 20f,
            sweepAngle = 290f,
            useCenter = false,
            topLeft = Offset(center.x - r, center.y - r),
            size = Size(r * 2, r * 2),
            style = Stroke(width = sw, cap = StrokeCap.Round)
        )
        // a is the arc's end angle (20 + 290), so the arrowhead sits exactly where the stroke
        // stops.
        val a = Math.toRadians(310.0)
        // For example, with s = 100, r = 34 and the tip lands near (50 + 21.9, 50 − 26.0) = (71.9,
        // 24.0), up and to the right of the centre.
        val tip = Offset(center.x + kotlin.math.cos(a).toFloat() * r,
                         center.y + kotlin.math.sin(a).toFloat() * r)
        // (tx, ty) is the tangent at the tip, pointing in the direction the arc was swept. (nx,
        // ny) is the outward radial direction.
        val tx = kotlin.math.cos(a + Math.PI / 2).toFloat()
        val ty = kotlin.math.sin(a + Math.PI / 2).toFloat()
        val nx = kotlin.math.cos(a).toFloat()
        val ny = kotlin.math.sin(a).toFloat()
        // The triangle's apex lies 0.9·L ahead along the tangent. Its base is set 0.2·L behind the
        // tip and reaches L inward and L outward along the radius, so the head straddles the
        // stroke. With s = 100 and L = 20, the apex is 18 px ahead and the base is 4 px behind and
        // 40 px wide.
        val L = s * 0.2f
        val back = Offset(tip.x - tx * L * 0.2f, tip.y - ty * L * 0.2f)
        val path = Path().apply {
            moveTo(tip.x + tx * L * 0.9f, tip.y + ty * L * 0.9f)
            lineTo(back.x + nx * L, back.y + ny * L)
            lineTo(back.x - nx * L, back.y - ny * L)
            close()
        }
        // No style is passed, so the arrowhead is filled rather than stroked.
        drawPath(path, color)
    }
}

@Composable
fun SubscriptionsScreen(
    rows: List<ServerRepository.SourceRow>,
    loading: Boolean,
    confirmClearAll: Boolean,
    connectStyle: Int,
    onConnectStyle: (Int) -> Unit,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onRemove: (String) -> Unit,
    editing: String?,          // null = нет диалога
    editBusy: Boolean,
    editError: String?,
    onEdit: (String?) -> Unit,
    onReplace: (String) -> Unit,
    onAdd: () -> Unit,
    onAskClearAll: () -> Unit,   // спросить подтверждение (кнопка в конце списка)
    onDismissClearAll: () -> Unit,
    onClearAll: () -> Unit,      // подтверждено — удалить всё и вернуть бесплатные серверы
) {
    // The text is keyed on editing, so opening the dialog for another row, or closing it, drops
    // any half-typed text.
    var newUrl by remember(editing) { mutableStateOf("") }
    // This is the id of the row whose single-delete confirmation is showing; null means the dialog
    // is hidden.
    var removeId by remember { mutableStateOf<String?>(null) }

    Column(
        Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .padding(horizontal = 20.dp)
            .padding(bottom = 16.dp)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .height(52.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            GlassRoundButton(onClick = onBack) {
                Text("←", color = Color.White, fontSize = 20.sp)
            }
            Text(
                "Мои подписки",
                color = Color.White,
                fontSize = 19.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(start = 14.dp)
            )
        }

        // The button is disabled while loading, so a second refresh cannot start during a running
        // one, and its label changes to show progress.
        GlassButton(
            if (loading) "Обновление…" else "Обновить подписки",
            onClick = onRefresh,
            modifier = Modifier.fillMaxWidth(),
            enabled = !loading
        )
        Spacer(Modifier.height(6.dp))
        GlassButton(
            "Добавить подписку",
            onClick = onAdd,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(Modifier.height(10.dp))
        // 0 and 1 are the style values handed to onConnectStyle and compared against connectStyle.
        GlassSegmented(
            items = listOf(0 to "Переключатель", 1 to "Ползунок"),
            selected = connectStyle,
            onSelect = onConnectStyle,
            modifier = Modifier.fillMaxWidth()
        )
        Text(
            "Вид подключения на главном экране",
            color = Glass.textMuted,
            fontSize = 11.sp,
            modifier = Modifier.padding(start = 4.dp, top = 4.dp)
        )

        Spacer(Modifier.height(8.dp))

        // With no rows, the hint depends on loading. During a fetch it shows a loading note;
        // otherwise it says that free servers are shown instead.
        if (rows.isEmpty()) {
            Text(
                if (loading) "Загрузка…" else "Своих подключений нет: показаны бесплатные серверы.",
                color = Glass.textMuted,
                fontSize = 13.sp,
                modifier = Modifier.padding(8.dp)
            )
        }

        // weight(1f) gives the list all the height left in the Column, which keeps the clear-all
        // button pinned to the bottom however short the list is.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Rows are keyed by id, so ids must be unique within rows. A stable key also keeps
            // each card tied to its own row when the list reorders or shrinks.
            items(rows, key = { it.id }) { row ->
                GlassCard(
                    modifier = Modifier.fillMaxWidth().height(54.dp),
                    shape = RoundedCornerShape(Glass.cardRadiusSmall)
                ) {
                    Row(
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The status dot maps stages as follows. LOADING yields null, which shows
                        // a small spinner instead of a dot. AVAILABLE is green, and every other
                        // stage is red.
                        val dot = when (row.stage) {
                            ServerRepository.SourceStage.LOADING -> null
                            ServerRepository.SourceStage.AVAILABLE -> Glass.green
                            else -> Glass.red
                        }
                        if (dot == null) {
                            CircularProgressIndicator(
                                strokeWidth = 2.dp, color = Color.White, modifier = Modifier.size(14.dp))
                        } else {
                            Box(Modifier.size(10.dp).background(dot, CircleShape))
                        }
                        Spacer(Modifier.width(10.dp))
                        // weight(1f) lets the title take whatever width the two actions leave, and
                        // long titles are cut to a single line.
                        Text(
                            row.title,
                            color = Glass.textDim,
                            fontSize = 12.sp,
                            maxLines = 1,
                            modifier = Modifier.weight(1f)
                        )
                        // This only reports the row id. The edit dialog below appears once the
                        // caller passes a non-null editing back in.
                        Text(
                            "Изменить",
                            color = Color.White,
                            fontSize = 12.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .clickable { onEdit(row.id) }
                                .padding(horizontal = 10.dp, vertical = 8.dp)
                        )
                        // Delete does not call onRemove directly. It only sets removeId, which
                        // shows the confirmation dialog further down, and onRemove runs only if
                        // that dialog is confirmed.
                        Text(
                            "Удалить",
                            color = Glass.red,
                            fontSize = 12.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .clickable { removeId = row.id }
                                .padding(horizontal = 10.dp, vertical = 8.dp)
                        )
                    }
                }
            }
        }

        // Кнопка удаления своих подключений — в самом низу списка, после подключений.
        if (rows.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            // This only asks for confirmation. The deletion itself goes through onClearAll in the
            // last dialog, which shows while confirmClearAll is true.
            GlassButton(
                "Удалить мои подключения (вернуть бесплатные)",
                onClick = onAskClearAll,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }

    // Диалог редактирования ссылки/ключа подписки.
    if (editing != null) {
        // While editBusy is true, outside taps, the field and both buttons are disabled, so the
        // dialog cannot close during a check. Confirm is enabled only for non-blank text. It
        // passes the text to onReplace and then empties the field, and any failure comes back
        // through editError.
        AlertDialog(
            onDismissRequest = { if (!editBusy) onEdit(null) },
            title = { Text("Заменить подписку") },
            text = {
                Column {
                    OutlinedTextField(
                        value = newUrl,
                        onValueChange = { newUrl = it },
                        enabled = !editBusy,
                        label = { Text("Ссылка или ключ") },
                        isError = editError != null,
                        singleLine = true
                    )
                    // A non-null editError both marks the field as an error and is shown beneath
                    // it.
                    if (editError != null) {
                        Text(editError, color = Glass.red, modifier = Modifier.padding(top = 8.dp))
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { onReplace(newUrl); newUrl = "" },
                    enabled = !editBusy && newUrl.isNotBlank()
                ) { Text(if (editBusy) "Проверка…" else "Заменить") }
            },
            dismissButton = {
                TextButton(onClick = { onEdit(null) }, enabled = !editBusy) { Text("Отмена") }
            }
        )
    }

    // Подтверждение удаления одного подключения.
    removeId?.let { id ->
        AlertDialog(
            onDismissRequest = { removeId = null },
            title = { Text("Удалить подключение?") },
            confirmButton = { TextButton(onClick = { onRemove(id); removeId = null }) { Text("Удалить") } },
            dismissButton = { TextButton(onClick = { removeId = null }) { Text("Отмена") } }
        )
    }

    // Подтверждение удаления всех своих подключений.
    if (confirmClearAll) {
        // The caller owns this dialog's visibility. Both dismissal paths call onDismissClearAll
        // and confirm calls onClearAll, so the dialog disappears only when confirmClearAll becomes
        // false.
        AlertDialog(
            onDismissRequest = onDismissClearAll,
            confirmButton = { TextButton(onClick = onClearAll) { Text("Удалить") } },
            dismissButton = { TextButton(onClick = onDismissClearAll) { Text("Отмена") } },
            title = { Text("Удалить мои подключения?") },
            text = { Text("Будут возвращены бесплатные серверы.") },
            containerColor = Color(0xFF101722),
            titleContentColor = Color.White,
            textContentColor = Glass.textDim
        )
    }
}
