/*
 * Builds the screen that picks which apps bypass or use the tunnel, and that lists the domain
 * rules routed directly. ExclusionsScreen keeps only the current tab and the search text itself.
 * The excluded set, the tunnel mode and the app list come in as parameters, and every change goes
 * back out through the callbacks, so the caller owns that state. Each AppRow loads its own icon
 * off the main thread through loadIcon. ExclusionSegments draws both the tab switch and the mode
 * switch, and exclusionCard gives every row the same rounded card look.
 */
package com.zenmefen.vpn.ui.screens

import android.app.Activity
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.ui.AppEntry
import com.zenmefen.vpn.ui.ChegaAppearance
import com.zenmefen.vpn.ui.ChegaTile
import com.zenmefen.vpn.ui.Colors
import com.zenmefen.vpn.ui.colors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null apps list means the list is still loading. The excluded set is matched against
 * AppEntry.packageName, and directSuffix is only shown, counted and searched here.
 */
@Composable
fun ExclusionsScreen(
    apps: List<AppEntry>?,
    excluded: Set<String>,
    directSuffix: List<String>,
    mode: TunnelMode,
    onMode: (TunnelMode) -> Unit,
    onToggle: (String) -> Unit,
    onReset: () -> Unit,
    onBack: () -> Unit,
    loadIcon: (String) -> Bitmap?,
    appearance: ChegaAppearance,
) {
    val colors = appearance.colors()
    val muted = colors.text.copy(alpha = 0.74f)
    val light = appearance == ChegaAppearance.Light
    val statusView = LocalView.current
    // The window is null when the view's context is not an Activity, and then the system bar
    // styling is skipped.
    val window = (statusView.context as? Activity)?.window
    if (window != null) {
        // The effect is keyed on window and appearance. When the appearance changes, onDispose
        // first puts back the saved flags, and then the new effect applies the new ones. Leaving
        // the screen restores whatever the earlier screen had set.
        DisposableEffect(window, appearance) {
            val insets = WindowCompat.getInsetsController(window, statusView)
            val previousStatus = insets.isAppearanceLightStatusBars
            val previousNavigation = insets.isAppearanceLightNavigationBars
            insets.isAppearanceLightStatusBars = light
            insets.isAppearanceLightNavigationBars = light
            onDispose {
                insets.isAppearanceLightStatusBars = previousStatus
                insets.isAppearanceLightNavigationBars = previousNavigation
            }
        }
    }
    // Both values are kept with remember, not rememberSaveable, so they survive recomposition but
    // reset on a configuration change.
    var tab by remember { mutableStateOf(ExclusionTab.Apps) }
    var query by remember { mutableStateOf("") }
    // The list is recomputed only when apps or query changes. A blank query such as "  " keeps
    // every app. Otherwise an app stays if the query is a case-insensitive substring of its label
    // or its package name, so "tele" keeps an app labelled "Telegram" as well as one whose package
    // contains "telegram".
    val shown = remember(apps, query) {
        (apps ?: emptyList()).filter {
            query.isBlank() ||
                it.label.contains(query, ignoreCase = true) ||
                it.packageName.contains(query, ignoreCase = true)
        }
    }
    // Light mode uses a fixed pastel pair. Dark themes blend the canvas toward sheen, 25% of the
    // way for glass themes and 7% otherwise.
    val background = if (light) {
        listOf(Color(0xFFF6E6ED), Color(0xFFE4E2FA))
    } else listOf(
        colors.canvas,
        lerp(
            colors.canvas,
            colors.sheen,
            if (colors.glass) {
                0.25f
            } else {
                0.07f
            },
        ),
    )
    Column(
        Modifier.fillMaxSize().background(Brush.linearGradient(background)).systemBarsPadding()
            .padding(horizontal = 16.dp),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(top = 6.dp).height(52.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ChegaTile("← Назад", colors, false, 0.5f, onClick = onBack)
            Text(
                "Исключения",
                Modifier.padding(start = 14.dp).weight(1f),
                color = colors.text,
                fontSize = 19.sp,
                fontWeight = FontWeight.Medium,
            )
            // Reset is offered only on the Apps tab, because it concerns app exclusions.
            if (tab == ExclusionTab.Apps) ChegaTile("Сбросить", colors, false, 0.5f, onClick = onReset)
        }
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        // Content width is capped at 640dp, and the outer Box centres it on wide screens.
        Column(Modifier.widthIn(max = 640.dp).fillMaxSize()) {
        Spacer(Modifier.height(8.dp))
        ExclusionSegments(
            colors,
            listOf(
                ExclusionTab.Apps to "Приложения",
                ExclusionTab.Sites to "Сайты напрямую",
            ),
            tab,
            {
                // The query is cleared on a tab switch because the one search field serves both
                // app search and domain search.
                tab = it
                query = ""
            },
            Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        // The mode switch shows on both tabs. Its highlight follows the mode parameter, so it
        // moves only after the caller applies onMode.
        ExclusionSegments(
            colors,
            listOf(
                TunnelMode.ExceptSelected to "Все, кроме выбранных",
                TunnelMode.OnlySelected to "Только выбранные",
            ),
            mode,
            onMode,
            Modifier.fillMaxWidth(),
        )
        // The Sites text counts the whole directSuffix list, not the filtered one.
        Text(
            if (tab == ExclusionTab.Sites) {
                "Российские домены и IP-адреса идут напрямую через Xray в обоих режимах. " +
                    "В списке ${directSuffix.size} доменных правил. Для AmneziaWG действуют " +
                    "только исключения приложений."
            } else {
                // The Apps hint depends on the mode: in ExceptSelected, checked apps go around the
                // VPN; in OnlySelected, only checked apps go through it.
                if (mode == TunnelMode.ExceptSelected) {
                    "Отмеченные приложения работают напрямую, без VPN."
                } else {
                    "Через VPN пойдут только отмеченные приложения."
                }
            },
            Modifier.padding(vertical = 8.dp),
            color = muted,
            fontSize = 12.sp,
        )
        if (tab == ExclusionTab.Apps) {
            Text(
                "Защита от обрыва (kill switch): откройте Настройки Android > Сеть и интернет > " +
                    "VPN > Chega Boost и включите «Постоянная VPN» и «Блокировать соединения " +
                    "без VPN». Тогда трафик не пойдёт мимо туннеля, пока VPN не подключён. " +
                    "Прямой доступ к российским сайтам по доменам работает в профилях Xray; в " +
                    "AmneziaWG/WireGuard действуют только исключения приложений.",
                Modifier.padding(bottom = 8.dp),
                color = muted,
                fontSize = 12.sp,
            )
        }
        OutlinedTextField(
            query,
            { query = it },
            Modifier.fillMaxWidth(),
            placeholder = {
                Text(
                    if (tab == ExclusionTab.Apps) "Поиск приложения" else "Поиск домена",
                    color = muted,
                )
            },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.text,
                unfocusedTextColor = colors.text,
                cursorColor = colors.text,
                focusedBorderColor = colors.accent,
                unfocusedBorderColor = colors.text.copy(alpha = 0.3f),
            ),
        )
        Spacer(Modifier.height(10.dp))
        if (tab == ExclusionTab.Sites) {
            // This filter is not remembered, so it runs on every recomposition. It uses the same
            // blank-or-substring rule as the app search.
            val domains = directSuffix.filter { query.isBlank() || it.contains(query, ignoreCase = true) }
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each domain string is its own item key, so the entries must be distinct.
                items(domains, key = { it }) { domain ->
                    Text(
                        domain,
                        Modifier.fillMaxWidth().exclusionCard(colors).padding(12.dp),
                        color = colors.text,
                        fontSize = 14.sp,
                    )
                }
                // The trailing spacer keeps the last card clear of the bottom edge.
                item { Spacer(Modifier.height(24.dp)) }
            }
        } else if (apps == null) {
            Text("Загрузка списка приложений…", Modifier.padding(8.dp), color = muted)
        } else if (shown.isEmpty()) {
            Text("Ничего не найдено", Modifier.padding(8.dp), color = muted)
        } else {
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed by package name, so each one keeps its loaded icon state when
                // filtering shifts its position.
                items(shown, key = { it.packageName }) { app ->
                    AppRow(
                        app,
                        checked = app.packageName in excluded,
                        onToggle = onToggle,
                        loadIcon = loadIcon,
                        colors = colors,
                    )
                }
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
        }
        }
    }
}

/**
 * Draws one app as a card with its icon, label, package name and a checkbox. The whole card
 * toggles the app.
 */
@Composable
private fun AppRow(
    app: AppEntry,
    checked: Boolean,
    onToggle: (String) -> Unit,
    loadIcon: (String) -> Bitmap?,
    colors: Colors,
) {
    // The state starts at null and restarts when packageName changes. loadIcon runs on the IO
    // dispatcher. If it returns null, the icon stays empty but the 40dp box keeps the text
    // aligned.
    val icon by produceState<ImageBitmap?>(null, app.packageName) {
        value = withContext(Dispatchers.IO) { loadIcon(app.packageName)?.asImageBitmap() }
    }
    val muted = colors.text.copy(alpha = 0.74f)
    Box(
        Modifier.fillMaxWidth().exclusionCard(colors, checked)
            .toggleable(checked, role = Role.Checkbox) { onToggle(app.packageName) }
            .padding(horizontal = 10.dp, vertical = 4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(40.dp)) {
                icon?.let { Image(it, null, Modifier.size(40.dp)) }
            }
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    app.label,
                    color = colors.text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                )
                Text(
                    app.packageName,
                    color = muted,
                    fontSize = 11.sp,
                    maxLines = 1,
                )
            }
            // With onCheckedChange set to null, the Checkbox only shows state, and taps are
            // handled by the card's toggleable.
            Checkbox(
                checked,
                onCheckedChange = null,
                colors = CheckboxDefaults.colors(
                    checkedColor = colors.accent,
                    uncheckedColor = muted,
                    checkmarkColor = colors.onAccent,
                ),
            )
        }
    }
}

/**
 * Lays out one equally weighted tile per option. A tile is highlighted when its value equals the
 * selected one by ==, so enums work directly. Tapping the tile that is already selected still
 * calls onSelect.
 */
@Composable
private fun <T> ExclusionSegments(
    colors: Colors,
    options: List<Pair<T, String>>,
    selected: T,
    onSelect: (T) -> Unit,
    modifier: Modifier,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        options.forEach { (value, text) ->
            ChegaTile(
                text,
                colors,
                selected == value,
                0.5f,
                Modifier.weight(1f),
                true,
                onClick = { onSelect(value) },
            )
        }
    }
}

/**
 * Selected cards are tinted 16% toward the accent, and the gradient runs from that tint to a blend
 * 10% toward sheen.
 */
private fun Modifier.exclusionCard(
    colors: Colors,
    selected: Boolean = false,
): Modifier {
    val shape = RoundedCornerShape(16.dp)
    val top = if (selected) {
        lerp(
            colors.tile,
            colors.accent,
            0.16f,
        )
    } else colors.tile
    // The clip comes before the background, so the gradient follows the rounded corners. The 8dp
    // inner padding adds to what callers apply after it: domain cards get 8+12=20dp, and app rows
    // get 18dp horizontally and 12dp vertically.
    return this
        .clip(shape)
        .background(Brush.horizontalGradient(listOf(top, lerp(top, colors.sheen, 0.1f))))
        .border(1.dp, colors.text.copy(alpha = 0.15f), shape)
        .padding(8.dp)
}
