/*
 * Renders one source as a card: a title with its type label, a load-failure notice, days and
 * traffic lines taken from the source's info, a renewal hint when that info is marked dead, and
 * action buttons. Editing passes the source id to onEdit. Removal only writes the id into the
 * shared removeId state, and whoever observes that state acts on it.
 */
package com.zenmefen.vpn.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenmefen.vpn.data.ServerRepository
import com.zenmefen.vpn.ui.components.GlassButton
import com.zenmefen.vpn.ui.theme.Glass

@Composable
private fun SubscriptionRow(
    row: ServerRepository.SourceRow,
    onEdit: (String) -> Unit,
    removeId: MutableState<String?>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                row.title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // Any type other than "sub" or "awg" falls through to the generic link label.
            Text(
                when (row.type) { "sub" -> "Подписка"; "awg" -> "AmneziaWG"; else -> "Ссылка" },
                color = Glass.textDim, fontSize = 11.sp
            )
        }
        // Subscriptions get a network-specific failure message, and every other type gets a
        // generic read-failure message.
        if (row.failed) {
            Text(
                if (row.type == "sub") "Не удалось загрузить: проверьте сеть или удалите подписку" else "Не удалось прочитать",
                color = Glass.red, fontSize = 12.sp
            )
        }
        // A null info or a null text becomes an empty string, which hides the line. The colour is
        // red only when dead is exactly true, so a null dead shows green.
        val days = row.info?.daysText().orEmpty()
        if (days.isNotEmpty()) Text(days, color = if (row.info?.dead == true) Glass.red else Glass.green,
            fontSize = 12.sp, fontWeight = FontWeight.Medium)
        val traffic = row.info?.trafficText().orEmpty()
        if (traffic.isNotEmpty()) Text(traffic, color = Glass.textMuted, fontSize = 12.sp)
        // The hint appears only when info exists and dead is true.
        if (row.info?.dead == true) Text("Продлите подписку в боте или удалите её отсюда.",
            color = Glass.textMuted, fontSize = 12.sp)
        Row(modifier = Modifier.fillMaxWidth().padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Only "sub" rows get the edit button. For other types the delete button's weight
            // makes it fill the row alone.
            if (row.type == "sub") {
                // The lambda is keyed on both onEdit and row, so a new row or callback rebuilds it
                // with the current id.
                GlassButton("Изменить ссылку", onClick = remember(onEdit, row) { { onEdit(row.id) } }, modifier = Modifier.weight(1f))
            }
            GlassButton("Удалить", onClick = remember(row) { { removeId.value = row.id } }, modifier = Modifier.weight(1f))
        }
    }
}
