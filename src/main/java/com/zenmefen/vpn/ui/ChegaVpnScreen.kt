package com.zenmefen.vpn.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat

/**
 * Only Bright sets bright and glint. Light and Dark take whatever Colors declares as defaults for
 * those.
 */
fun ChegaAppearance.colors(): Colors = when (this) {
    ChegaAppearance.Bright -> Colors(
        canvas = Color(0xFF100E16),
        tile = Color(0x24FFFFFF),
        text = Color.White,
        accent = Color(0xFFEFFC43),
        onAccent = Color(0xFF171900),
        bright = true,
        glint = Color(0xFFB095FF),
    )
    ChegaAppearance.Light -> Colors(
        canvas = Color(0xFFF1EDF9),
        tile = Color(0xFFFDFAFF),
        text = Color(0xFF211D34),
        accent = Color(0xFF6344AD),
        onAccent = Color.White,
    )
    ChegaAppearance.Dark -> Colors(
        canvas = Color(0xFF17151F),
        tile = Color(0xFF292635),
        text = Color.White,
        accent = Color(0xFFBFA9FF),
        onAccent = Color(0xFF261749),
    )
}

@Composable
fun ChegaVpnScreen(
    state: ChegaScreenState,
    actions: ChegaScreenActions,
    appearance: ChegaAppearance,
    onAppearance: (ChegaAppearance) -> Unit,
    modifier: Modifier = Modifier,
    animateEffects: Boolean = true,
    alternateConnection: (@Composable () -> Unit)? = null,
) {
    // The server-list flag survives configuration changes. The dropdown state is deliberately
    // plain remember.
    var servers by rememberSaveable { mutableStateOf(false) }
    var menu by remember { mutableStateOf(false) }
    // Back is intercepted only while the server list is open. It returns to the connection view
    // instead of leaving the screen.
    BackHandler(enabled = servers) { servers = false }
    val colors = appearance.colors()
    // Null when no id is selected or the selected id is not in the current list.
    val selectedServer = state.servers.firstOrNull { it.id == state.selectedServerId }
    // Keyed on the list of ids, which compares by content. Palettes are reassigned only when the
    // ids or their order change, not on every new state object.
    val serverPalettes = remember(state.servers.map { it.id }) {
        ChegaServerPalettes.assign(state.servers.map { it.id })
    }
    // Taken from the appearance itself, not from colors.bright.
    val bright = appearance == ChegaAppearance.Bright
    val effectPalette = when (state.connection) {
        ChegaConnection.Offline -> ChegaServerPalette(Color(0xFF8150FA), Color(0xFFD7ADFF))
        ChegaConnection.Connecting -> ChegaServerPalette(Color(0xFFFF2157), Color(0xFFFFAC83))
        // Online uses the selected server's assigned palette. It falls back to green when no
        // server is selected or the id has no palette.
        ChegaConnection.Online -> state.selectedServerId?.let(serverPalettes::get)
            ?: ChegaServerPalette(Color(0xFF20D5A5), Color(0xFFA0FFE0))
    }
    val paletteTarget =
        when {
            // In Bright, the server's own glow is used only while online and only if it is
            // non-null. Otherwise the state palette's wave is used.
            bright -> selectedServer?.glow?.takeIf {
                state.connection == ChegaConnection.Online
            } ?: effectPalette.wave
            state.connection == ChegaConnection.Online -> Color(0xFF55CDBF)
            else -> Color(0xFF987CF7)
        }
    // A duration of 0 makes the color jump straight to its target when effects are disabled.
    val wave by animateColorAsState(
        paletteTarget,
        label = "VPN palette",
        animationSpec = tween(if (animateEffects) 420 else 0),
    )
    val reflectionTarget = if (bright) effectPalette.glint else colors.accent
    val reflection by animateColorAsState(
        reflectionTarget,
        label = "VPN reflection",
        animationSpec = tween(if (animateEffects) 420 else 0),
    )
    // The glint is swapped for the animated reflection, so every tile drawn with renderColors
    // follows the transition.
    val renderColors = colors.copy(glint = reflection)
    // rememberInfiniteTransition is only called while animateEffects is true. With it off,
    // progress is held at 0.5, the midpoint of the moving gradient. The value runs 0 to 1 and back
    // (Reverse), taking 800 ms per leg while connecting and 1,400 ms otherwise.
    val progress = if (!animateEffects) 0.5f else rememberInfiniteTransition(label = "VPN light").animateFloat(
        0f,
        1f,
        infiniteRepeatable(tween(if (state.connection == ChegaConnection.Connecting) 800 else 1_400), RepeatMode.Reverse),
        "light position",
    ).value
    val radius = RoundedCornerShape(24.dp)
    val line = if (appearance == ChegaAppearance.Light) Color.White.copy(alpha = .9f) else Color.White.copy(alpha = .19f)
    val barsView = LocalView.current
    val activity = barsView.context as? Activity
    // Bar icon styling only happens when the view's context is an Activity. Otherwise the system
    // bars are left as they were.
    activity?.window?.let { systemWindow ->
        DisposableEffect(systemWindow, appearance) {
            val bars = WindowCompat.getInsetsController(systemWindow, barsView)
            val previousStatus = bars.isAppearanceLightStatusBars
            val previousNavigation = bars.isAppearanceLightNavigationBars
            // Light is the only appearance with a pale canvas, so only it asks for dark bar icons.
            bars.isAppearanceLightStatusBars = appearance == ChegaAppearance.Light
            bars.isAppearanceLightNavigationBars = appearance == ChegaAppearance.Light
            onDispose {
                bars.isAppearanceLightStatusBars = previousStatus
                bars.isAppearanceLightNavigationBars = previousNavigation
            }
        }
    }
    // The background is applied before the caller's modifier and before safeDrawingPadding, so the
    // gradient fills behind the system bars while the content stays inset. The 16 dp padding sits
    // inside the scrolling content.
    Column(
        Modifier
            .fillMaxSize()
            .background(
                Brush.horizontalGradient(
                    if (appearance == ChegaAppearance.Light) {
                        listOf(Color(0xFFF6E6ED), Color(0xFFE4E2FA))
                    } else {
                        listOf(renderColors.canvas, lerp(renderColors.canvas, wave, if (bright) .43f else .14f))
                    },
                ),
            )
            .then(modifier)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Canvas(Modifier.size(34.dp).background(renderColors.accent, RoundedCornerShape(11.dp))) {
                    drawArc(
                        color = renderColors.onAccent, startAngle = 43f, sweepAngle = 274f, useCenter = false,
                        topLeft = Offset(size.width * .24f, size.height * .24f), size = Size(size.width * .48f, size.height * .52f),
                        style = Stroke(width = 2.9.dp.toPx(), cap = StrokeCap.Round),
                    )
                    drawCircle(renderColors.onAccent, radius = 1.8.dp.toPx(), center = Offset(size.width * .76f, size.height * .5f))
                }
                Text("Chega Boost", color = renderColors.text, fontSize = 23.sp, fontWeight = FontWeight.Bold)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
                ChegaTile(appearance.title, renderColors, false, progress, onClick = {
                    onAppearance(ChegaAppearance.entries[(appearance.ordinal + 1) % ChegaAppearance.entries.size])
                })
                Box(contentAlignment = Alignment.TopStart) {
                    ChegaTile("⋮", renderColors, false, progress, onClick = { menu = true })
                    DropdownMenu(menu, onDismissRequest = { menu = false }) {
                        // Each item closes the menu before running its action.
                        DropdownMenuItem(text = { Text("Сайт Chega VPN") }, onClick = { menu = false; actions.openSite() })
                        DropdownMenuItem(text = { Text("Telegram") }, onClick = { menu = false; actions.openTelegram() })
                        DropdownMenuItem(text = { Text("Добавить подписку") }, onClick = { menu = false; actions.addSubscription() })
                        DropdownMenuItem(text = { Text("Обновить") }, onClick = { menu = false; actions.refreshSubscription() })
                        DropdownMenuItem(text = { Text("Заменить подписку") }, onClick = { menu = false; actions.addSubscription() })
                    }
                }
            }
        }
        Row(
            Modifier.fillMaxWidth().border(1.dp, line, RoundedCornerShape(18.dp)).padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            ChegaProtocol.entries.forEach {
                ChegaTile(it.title, renderColors, state.protocol == it, progress, Modifier.weight(1f), true) { actions.selectProtocol(it) }
            }
        }
        // The Telegram protocol always shows the server list, even when servers is false. The back
        // tile and the VPN/Servers switcher below are hidden for it, so there is no connection
        // view to return to.
        if (servers || state.protocol == ChegaProtocol.Telegram) {
            if (state.protocol != ChegaProtocol.Telegram) {
                ChegaTile("Назад к подключению", renderColors, false, progress, Modifier.fillMaxWidth(), onClick = { servers = false })
            }
            // An empty list shows the hint if there is one, otherwise a fixed message.
            if (state.servers.isEmpty()) {
                Text(state.hint ?: "Список серверов пуст", color = renderColors.text, fontSize = 13.sp)
            }
            state.servers.forEach { server ->
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                    ChegaTile(server.name, renderColors, server.id == state.selectedServerId, progress, Modifier.weight(1f), true, server.flagName, server.location, server.ping) {
                        // Choosing a server also closes the list and returns to the connection
                        // view.
                        actions.selectServer(server.id); servers = false
                    }
                    if (server.hasMenu) {
                        ChegaTile("⋮", renderColors, false, progress) {
                            actions.openServerMenu(server.id)
                        }
                    }
                }
            }
        } else {
        Column(
            Modifier
                .fillMaxWidth()
                .clip(radius)
                .border(1.dp, line, radius)
                .background(
                    Brush.linearGradient(
                        if (appearance == ChegaAppearance.Light) {
                            listOf(Color(0xFFFFF3F5), Color(0xFFECE6FB), Color(0xFFE1E8FB))
                        } else {
                            listOf(
                                renderColors.canvas,
                                lerp(renderColors.canvas, wave, .2f),
                                lerp(renderColors.canvas, wave, if (bright) .64f else .25f),
                            )
                        },
                        start = Offset(0f, if (bright) progress * 260f else 130f),
                        end = Offset(if (bright) 800f - progress * 230f else 685f, 400f),
                    ),
                )
                .padding(horizontal = 12.dp, vertical = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The first value is the status pill text, the second the power button caption.
            val label = when (state.connection) {
                ChegaConnection.Offline -> "Не подключён" to "Подключить"
                ChegaConnection.Connecting -> "Подключение…" to "Отменить"
                ChegaConnection.Online -> "Подключён" to "Отключить"
            }
            Row(
                Modifier.border(1.dp, line, CircleShape).background(renderColors.tile, CircleShape).padding(horizontal = 11.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(6.dp).background(when (state.connection) {
                    ChegaConnection.Connecting -> Color(0xFFEEB854)
                    ChegaConnection.Online -> Color(0xFF28BB83)
                    else -> Color(0xFF9B8AB6)
                }, CircleShape))
                Text(label.first, color = renderColors.text, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            // A supplied alternateConnection fully replaces GlassPower. label.second and
            // toggleConnection are then unused here.
            if (alternateConnection != null) {
                alternateConnection()
            } else {
                GlassPower(label.second, wave, reflection, progress, bright, actions::toggleConnection)
            }
            Text(
                when (state.connection) {
                    ChegaConnection.Offline -> "Подключение"
                    ChegaConnection.Connecting -> "Установка связи"
                    ChegaConnection.Online -> "VPN активен"
                },
                color = renderColors.text,
                fontSize = 27.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-.6).sp,
            )
            Text("IP  ${state.ip ?: "—"}", color = renderColors.text.copy(alpha = .86f), fontSize = 12.sp)
            if (!state.hint.isNullOrBlank()) Text(state.hint, color = renderColors.text, fontSize = 12.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ChegaTile("Пинг", renderColors, false, progress, icon = { Text("⚡") }, onClick = actions::measurePing)
            // Without a subscription this tile opens the add flow instead of refreshing.
            ChegaTile("Обновить подписку", renderColors, false, progress, icon = { Text("↻") }, onClick = if (state.hasSubscription) actions::refreshSubscription else actions::addSubscription)
        }
        // With no valid selection this shows the placeholder, and the flag, location and ping are
        // null.
        ChegaTile(selectedServer?.name ?: "Выбрать сервер  ›", renderColors, false, progress, Modifier.fillMaxWidth(), flagName = selectedServer?.flagName, location = selectedServer?.location, ping = selectedServer?.ping, trailing = "›", onClick = { servers = true })
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SpeedTile("↓ Загрузка", state.download, renderColors, line, Modifier.weight(1f))
            SpeedTile("↑ Отдача", state.upload, renderColors, line, Modifier.weight(1f))
        }
        }
        if (state.protocol != ChegaProtocol.Telegram) {
            Row(
                Modifier.fillMaxWidth().border(1.dp, line, CircleShape).padding(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The VPN tab counts as selected whenever the server list is closed.
                ChegaTile("VPN", renderColors, !servers, progress, Modifier.weight(1f), true, onClick = { servers = false })
                ChegaTile("☰  Серверы", renderColors, servers, progress, Modifier.weight(1f), true, onClick = { servers = true })
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .clip(radius)
                .border(1.dp, line, radius)
                .background(renderColors.tile)
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Маршрутизация", color = renderColors.text, fontWeight = FontWeight.SemiBold)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                ChegaRoute.entries.forEach {
                    ChegaTile(it.title, renderColors, state.route == it, progress, Modifier.weight(1f), true) { actions.selectRoute(it) }
                }
            }
            // The wording follows the route mode. The count comes from state.selectedApps.
            ChegaTile((if (state.route == ChegaRoute.Selected) "Приложения через VPN" else "Приложения мимо VPN") + " (${state.selectedApps})", renderColors, false, progress, Modifier.fillMaxWidth(), onClick = actions::pickApps)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                ChegaTile("↗ Сайт", renderColors, false, progress, Modifier.weight(1f), onClick = actions::openSite)
                ChegaTile("↗ Telegram", renderColors, false, progress, Modifier.weight(1f), onClick = actions::openTelegram)
            }
            // Shown only while no subscription is present.
            if (!state.hasSubscription) {
                ChegaTile("Полная версия · Добавить ссылку", renderColors, true, progress, Modifier.fillMaxWidth(), onClick = actions::addSubscription)
            }
        }
    }
}
