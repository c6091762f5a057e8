/*
 * Draws the main VPN screen in Compose from a ChegaScreenState, and sends every tap to
 * ChegaScreenActions or onAppearance. The screen keeps only two pieces of local state: whether the
 * server list is shown, which survives recreation through rememberSaveable, and whether the
 * overflow menu is open. From the connection state and appearance it derives two animated colors
 * (wave and reflection) and one looping float (progress). It passes these to GlassPower and to
 * every ChegaTile, so the backgrounds, orb and tile highlights move in step. While composed it
 * sets the contrast of the system bar icons and restores the earlier values when it leaves, and
 * pingInk picks a color for ping text from its leading number.
 */
package com.zenmefen.vpn.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.zenmefen.vpn.ui.components.FlagBadge

/**
 * Only Bright sets glass and sheen. Light and Dark take whatever Colors declares as defaults for
 * those.
 */
fun ChegaAppearance.colors(): Colors = when (this) {
    // glass = true makes ChegaTile use sheen for an active tile's fill, border and highlight band,
    // and keeps active tile text in `text` instead of onAccent.
    ChegaAppearance.Bright -> Colors(
        canvas = Color(0xFF100E16),
        tile = Color(0x24FFFFFF),
        text = Color.White,
        accent = Color(0xFFEFFC43),
        onAccent = Color(0xFF171900),
        glass = true,
        sheen = Color(0xFFB095FF),
    )
    // Light leaves glass false, so active tiles are filled with accent and written in onAccent.
    // ChegaTile also compares this exact canvas value to choose light-theme ping colors, so
    // changing it here changes ping coloring too.
    ChegaAppearance.Light -> Colors(
        canvas = Color(0xFFF1EDF9),
        tile = Color(0xFFFDFAFF),
        text = Color(0xFF211D34),
        accent = Color(0xFF6344AD),
        onAccent = Color.White,
    )
    // Dark also leaves glass false. It gets the same accent/onAccent treatment for active tiles as
    // Light, but its canvas does not match the value ChegaTile tests, so pings get the dark-theme
    // colors.
    ChegaAppearance.Dark -> Colors(
        canvas = Color(0xFF17151F),
        tile = Color(0xFF292635),
        text = Color.White,
        accent = Color(0xFFBFA9FF),
        onAccent = Color(0xFF261749),
    )
}

/**
 * Holds no state of its own beyond the list and menu flags. With animateEffects false, both color
 * animations run in 0 ms and progress is pinned at 0.5, so the screen renders a single still
 * frame. A non-null alternateConnection takes the place of the whole power button.
 */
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
    // True while the server list is shown. The list is also forced on whenever the protocol is
    // Telegram, whatever this flag holds.
    var servers by rememberSaveable { mutableStateOf(false) }
    var menu by remember { mutableStateOf(false) }
    // Back is intercepted only while the list is open. It then returns to the connection panel;
    // otherwise back passes through to whatever handles it next.
    BackHandler(enabled = servers) { servers = false }
    val colors = appearance.colors()
    // Null when nothing is selected or the selected id is not in the list; the server tile then
    // shows its placeholder label.
    val selectedServer = state.servers.firstOrNull { it.id == state.selectedServerId }
    // Keyed on the list of ids, so palettes are reassigned only when the ids or their order
    // change, not on each state update such as a new ping value.
    val serverPalettes = remember(state.servers.map { it.id }) {
        ChegaServerPalettes.assign(state.servers.map { it.id })
    }
    // Taken from the appearance itself, not from colors.glass.
    val bright = appearance == ChegaAppearance.Bright
    // Offline and Connecting use fixed palettes. Online uses the selected server's assigned
    // palette, and falls back to a fixed one when nothing is selected or the lookup yields null.
    val effectPalette = when (state.connection) {
        ChegaConnection.Offline -> ChegaServerPalette(Color(0xFF8150FA), Color(0xFFD7ADFF))
        ChegaConnection.Connecting -> ChegaServerPalette(Color(0xFFFF2157), Color(0xFFFFAC83))
        ChegaConnection.Online -> state.selectedServerId?.let(serverPalettes::get)
            ?: ChegaServerPalette(Color(0xFF20D5A5), Color(0xFFA0FFE0))
    }
    // Bright uses the selected server's glow only while Online and only if that glow is non-null;
    // otherwise it uses effectPalette.wave. For example, Bright while Connecting takes the
    // connecting palette's wave. Light and Dark ignore palettes and pick one of two fixed colors:
    // one for Online, one for every other state.
    val paletteTarget =
        when {
            bright -> selectedServer?.glow?.takeIf {
                state.connection == ChegaConnection.Online
            } ?: effectPalette.wave
            state.connection == ChegaConnection.Online -> Color(0xFF55CDBF)
            else -> Color(0xFF987CF7)
        }
    // Eases toward paletteTarget over 420 ms, so a state change fades the background and orb
    // instead of snapping. With effects off, the 0 ms tween jumps at once.
    val wave by animateColorAsState(
        paletteTarget,
        label = "VPN palette",
        animationSpec = tween(if (animateEffects) 420 else 0),
    )
    // In Bright the reflection follows the palette's glint; in Light and Dark it settles on the
    // accent.
    val reflectionTarget = if (bright) effectPalette.glint else colors.accent
    val reflection by animateColorAsState(
        reflectionTarget,
        label = "VPN reflection",
        animationSpec = tween(if (animateEffects) 420 else 0),
    )
    // The sheen is swapped for the animated reflection, so every tile drawn with renderColors
    // follows the transition.
    val renderColors = colors.copy(sheen = reflection)
    // Loops 0→1→0 with RepeatMode.Reverse. Each leg takes 800 ms while connecting and 1400 ms
    // otherwise, so the shimmer visibly speeds up during connection.
    val progress = if (!animateEffects) 0.5f else rememberInfiniteTransition(label = "VPN light").animateFloat(
        0f,
        1f,
        infiniteRepeatable(tween(if (state.connection == ChegaConnection.Connecting) 800 else 1_400), RepeatMode.Reverse),
        "light position",
    ).value
    // Shared by the hero panel and the routing card, and used for both clip and border so the
    // outline matches the clipped edge.
    val radius = RoundedCornerShape(24.dp)
    // Outline color for panels and switchers: nearly opaque white in Light, faint white in the
    // other appearances.
    val line = if (appearance == ChegaAppearance.Light) Color.White.copy(alpha = .9f) else Color.White.copy(alpha = .19f)
    val barsView = LocalView.current
    // The cast yields null when the view's context is not an Activity. In that case no window is
    // found and the bar-icon effect is skipped entirely.
    val activity = barsView.context as? Activity
    activity?.window?.let { systemWindow ->
        DisposableEffect(systemWindow, appearance) {
            val bars = WindowCompat.getInsetsController(systemWindow, barsView)
            val previousStatus = bars.isAppearanceLightStatusBars
            val previousNavigation = bars.isAppearanceLightNavigationBars
            // Dark bar icons are requested only for Light; Bright and Dark ask for light icons.
            bars.isAppearanceLightStatusBars = appearance == ChegaAppearance.Light
            bars.isAppearanceLightNavigationBars = appearance == ChegaAppearance.Light
            onDispose {
                bars.isAppearanceLightStatusBars = previousStatus
                bars.isAppearanceLightNavigationBars = previousNavigation
            }
        }
    }
    // Background comes before the caller's modifier and safeDrawingPadding, so the gradient also
    // fills behind the system bars while content stays inset. verticalScroll comes before padding,
    // so the 16 dp padding scrolls with the content.
    Column(
        Modifier
            .fillMaxSize()
            .background(
                Brush.horizontalGradient(
                    if (appearance == ChegaAppearance.Light) {
                        listOf(Color(0xFFF6E6ED), Color(0xFFE4E2FA))
                    } else {
                        // Blends canvas toward the animated wave: 43% in Bright and 14% in Dark.
                        // For example, in Dark the right edge is 86% canvas and 14% wave.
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
        // Header: logo and title on the left, the appearance and menu buttons on the right, pushed
        // apart by SpaceBetween.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Logo drawn in code: an open arc and a dot in onAccent on an accent rounded
                // square, both scaled from the canvas size.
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
                // Cycles appearances in their declaration order, and the modulo wraps the last
                // back to the first. With three entries, ordinal 2 becomes (2+1)%3 = 0. The screen
                // only reports the next value; the caller must pass it back as appearance.
                ChegaTile(appearance.title, renderColors, false, progress, onClick = {
                    onAppearance(ChegaAppearance.entries[(appearance.ordinal + 1) % ChegaAppearance.entries.size])
                })
                // The Box gives DropdownMenu an anchor, so the menu opens at the ⋮ tile.
                Box(contentAlignment = Alignment.TopStart) {
                    ChegaTile("⋮", renderColors, false, progress, onClick = { menu = true })
                    // Each item clears menu before calling its action, so the menu is closed even
                    // if the action navigates away.
                    DropdownMenu(menu, onDismissRequest = { menu = false }) {
                        DropdownMenuItem(text = { Text("Сайт Chega VPN") }, onClick = { menu = false; actions.openSite() })
                        DropdownMenuItem(text = { Text("Telegram") }, onClick = { menu = false; actions.openTelegram() })
                        DropdownMenuItem(text = { Text("Добавить подписку") }, onClick = { menu = false; actions.addSubscription() })
                        DropdownMenuItem(text = { Text("Обновить") }, onClick = { menu = false; actions.refreshSubscription() })
                        DropdownMenuItem(text = { Text("Заменить подписку") }, onClick = { menu = false; actions.addSubscription() })
                        DropdownMenuItem(text = { Text("Подписки") }, onClick = { menu = false; actions.openSubscriptions() })
                        DropdownMenuItem(text = { Text("Сеть") }, onClick = { menu = false; actions.openNetworkSettings() })
                        DropdownMenuItem(text = { Text("Скопировать журнал") }, onClick = { menu = false; actions.copyLog() })
                        DropdownMenuItem(text = { Text("Версия") }, onClick = { menu = false; actions.showVersion() })
                    }
                }
            }
        }
        // Protocol switcher. selection = true makes each tile report its selected semantics, and
        // weight(1f) splits the width evenly across all entries.
        Row(
            Modifier.fillMaxWidth().border(1.dp, line, RoundedCornerShape(18.dp)).padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            ChegaProtocol.entries.forEach {
                ChegaTile(it.title, renderColors, state.protocol == it, progress, Modifier.weight(1f), true) { actions.selectProtocol(it) }
            }
        }
        // With Telegram there is no back tile and no VPN/Servers switcher, so the list is the only
        // view and the hero panel is never shown.
        if (servers || state.protocol == ChegaProtocol.Telegram) {
            if (state.protocol != ChegaProtocol.Telegram) {
                ChegaTile("Назад к подключению", renderColors, false, progress, Modifier.fillMaxWidth(), onClick = { servers = false })
            }
            if (state.servers.isEmpty()) {
                // A non-null hint replaces the default empty-list message.
                Text(state.hint ?: "Список серверов пуст", color = renderColors.text, fontSize = 13.sp)
            }
            state.servers.forEach { server ->
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Positional arguments here are modifier, selection = true, flag, location as
                    // detail, and ping. Tapping reports the id and closes the list, returning to
                    // the connection panel.
                    ChegaTile(server.name, renderColors, server.id == state.selectedServerId, progress, Modifier.weight(1f), true, server.flagName, server.location, server.ping) {
                        actions.selectServer(server.id); servers = false
                    }
                    // The extra ⋮ tile appears only for servers with hasMenu and opens that
                    // server's menu without selecting it.
                    if (server.hasMenu) {
                        ChegaTile("⋮", renderColors, false, progress) {
                            actions.openServerMenu(server.id)
                        }
                    }
                }
            }
        } else {
        // Hero panel with connection status, power button, title, IP and hint. Its gradient is
        // recomputed from wave and progress on every frame.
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
                            // Three stops blend canvas toward wave: 0%, 20%, then 64% in Bright or
                            // 25% in Dark.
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
            // A pair of the status chip text and the action label shown on the power button.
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
                // Status dot; Offline takes the else branch.
                Box(Modifier.size(6.dp).background(when (state.connection) {
                    ChegaConnection.Connecting -> Color(0xFFEEB854)
                    ChegaConnection.Online -> Color(0xFF28BB83)
                    else -> Color(0xFF9B8AB6)
                }, CircleShape))
                Text(label.first, color = renderColors.text, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            // When alternateConnection is supplied, this screen does not wire toggleConnection;
            // the supplied content must handle it.
            if (alternateConnection != null) {
                alternateConnection()
            } else {
                // progress is passed as GlassPower's wave parameter, which drives its ring
                // rotation.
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
            // Shows an em dash when ip is null.
            Text("IP  ${state.ip ?: "—"}", color = renderColors.text.copy(alpha = .86f), fontSize = 12.sp)
            // isNullOrBlank lets Kotlin smart-cast hint to non-null inside the branch.
            if (!state.hint.isNullOrBlank()) Text(state.hint, color = renderColors.text, fontSize = 12.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ChegaTile("Пинг", renderColors, false, progress, toolIcon = { Text("⚡", color = it) }, onClick = actions::measurePing)
            // One tile with two meanings: refresh when a subscription exists, otherwise add one.
            ChegaTile("Обновить подписку", renderColors, false, progress, toolIcon = { Text("↻", color = it) }, onClick = if (state.hasSubscription) actions::refreshSubscription else actions::addSubscription)
        }
        // Opens the server list. With no selection it shows the placeholder text, and the flag,
        // location and ping are left out.
        ChegaTile(selectedServer?.name ?: "Выбрать сервер  ›", renderColors, false, progress, Modifier.fillMaxWidth(), flagName = selectedServer?.flagName, detail = selectedServer?.location, ping = selectedServer?.ping, trailing = "›", onClick = { servers = true })
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // weight(1f) gives both speed cards equal width.
            SpeedTile("↓ Загрузка", state.download, renderColors, line, Modifier.weight(1f))
            SpeedTile("↑ Отдача", state.upload, renderColors, line, Modifier.weight(1f))
        }
        }
        // Switcher between panel and list, hidden for Telegram, where the list is the only view.
        if (state.protocol != ChegaProtocol.Telegram) {
            Row(
                Modifier.fillMaxWidth().border(1.dp, line, CircleShape).padding(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // "VPN" is shown selected whenever the list is hidden.
                ChegaTile("VPN", renderColors, !servers, progress, Modifier.weight(1f), true, onClick = { servers = false })
                ChegaTile("☰  Серверы", renderColors, servers, progress, Modifier.weight(1f), true, onClick = { servers = true })
            }
        }
        // Routing card, shown below both the panel and the list.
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
            // The label reads "through VPN" only for ChegaRoute.Selected and "past VPN" for any
            // other route, followed by the count, e.g. "(3)".
            ChegaTile((if (state.route == ChegaRoute.Selected) "Приложения через VPN" else "Приложения мимо VPN") + " (${state.selectedApps})", renderColors, false, progress, Modifier.fillMaxWidth(), onClick = actions::pickApps)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                ChegaTile("↗ Сайт", renderColors, false, progress, Modifier.weight(1f), onClick = actions::openSite)
                ChegaTile("↗ Telegram", renderColors, false, progress, Modifier.weight(1f), onClick = actions::openTelegram)
            }
            if (!state.hasSubscription) {
                // Passed active = true so the tile is drawn highlighted as a call to action.
                ChegaTile("Полная версия · Добавить ссылку", renderColors, true, progress, Modifier.fillMaxWidth(), onClick = actions::addSubscription)
            }
        }
    }
}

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
    // A fixed 147 dp box stacks its layers in order: the blurred ring (Bright only), then the glow
    // and crossed orbits, then the clickable orb on top. Only the 108 dp orb receives taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(147.dp),
        contentAlignment = Alignment.Center
    ) {
        if (bright) {
            Canvas(
                modifier = Modifier
                    .widthIn(max = 258.dp)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .blur(11.dp)
            ) {
                // The ring angle swings from -27° at wave 0 to -10° at wave 1, and back as
                // progress reverses.
                rotate(-27f + wave * 17f) {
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
            // Soft halo that fades to transparent at 49% of the width; it is stronger in Bright.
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

            // One centred oval, 88% wide and 53% high, shared by both rings.
            val oval = Size(
                width = size.width * .88f,
                height = size.height * .53f
            )

            val topLeft = Offset(
                x = center.x - oval.width / 2f,
                y = center.y - oval.height / 2f
            )

            // The same oval is drawn at -22° and at 24°, so the two thin rings cross.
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

        // clip comes before clickable, so both the ripple and the hit area are circular.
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
            Canvas(
                modifier = Modifier.matchParentSize()
            ) {
                // Using minDimension keeps the rims inside the circle even if the box is not
                // square.
                val radius = size.minDimension / 2f

                // With no start or end given, the linear gradient runs from the top-left to the
                // bottom-right of the draw area. The stops mix glow and glint with fixed tones.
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

                // Highlight centred at the upper left with 1.2× radius, so the fade reaches past
                // the opposite edge.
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

                // Two inset rims: an outer one 1 dp in and a fainter one 6 dp in.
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

                // The comet arc turns 0°→180° with wave. The last two transparent stops leave
                // about a third of the ring empty, so it reads as a moving streak.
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
                // Power icon: the arc starts at -45° and sweeps 270°, ending at 225°, which leaves
                // a 90° gap centred on the top. The line then drops from the top edge to 44% of
                // the height through that gap.
                Canvas(modifier = Modifier.size(31.dp)) {
                    val stroke = 2.dp.toPx()
                    drawArc(
                        color = Color.White,
                        startAngle = -45f,
                        sweepAngle = 270f,
                        useCenter = false,
                        topLeft = Offset(size.width * 0.10f, size.height * 0.14f),
                        size = Size(size.width * 0.80f, size.height * 0.80f),
                        style = Stroke(stroke, cap = StrokeCap.Round),
                    )
                    drawLine(Color.White, Offset(center.x, stroke), Offset(center.x, size.height * 0.44f), stroke, StrokeCap.Round)
                }

                // The action label sits on a dark pill so it stays readable over any orb colors.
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
    // One interaction source per tile, shared by clickable and the pressed-state collector, so a
    // press here drives this tile's glow.
    val touch = remember { MutableInteractionSource() }
    val pressed by touch.collectIsPressedAsState()
    // Press glow eases from 0 to 0.30 over 220 ms, and back when released.
    val pressGlow by animateFloatAsState(
        targetValue = if (pressed) 0.30f else 0f,
        animationSpec = tween(220),
        label = "touch glow"
    )
    // A glass active tile gets translucent sheen, a plain active tile gets solid accent, and an
    // idle tile gets tile.
    val background = if (colors.glass && active) colors.sheen.copy(alpha = 0.22f)
        else if (active) colors.accent else colors.tile
    // In glass mode the highlight strength is 0.23 when active or 0.10 when idle, plus the press
    // glow; a fully pressed idle tile reaches 0.40. Without glass it is 0.25 when active and
    // ignores presses; otherwise it is the press glow alone.
    val glowStop = if (colors.glass) (if (active) 0.23f else 0.10f) + pressGlow else if (active) 0.25f else pressGlow
    // A positive stop draws a highlight band across the background. At zero, which happens only
    // for an idle, unpressed, non-glass tile, a flat tile-to-text tint is used instead.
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
        Brush.linearGradient(listOf(colors.tile, lerp(colors.tile, colors.text, 0.07f)))
    }
    // Tiles with a flag are taller to fit the badge and the detail line.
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
            // Dark-on-accent text is used only for solid active tiles. Glass active tiles keep
            // `text` because their fill is translucent.
            val ink = if (active && !colors.glass) colors.onAccent else colors.text
            if (toolIcon != null) {
                Box(
                    Modifier.size(26.dp).background(colors.sheen.copy(alpha = 0.18f), CircleShape),
                    contentAlignment = Alignment.Center
                ) { toolIcon(colors.accent) }
            }
            // With a flag, the text column takes the spare width and pushes the ping and trailing
            // text to the right edge. Without one, the whole row is centred.
            Column(if (flagName != null) Modifier.weight(1f) else Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = title,
                    color = ink,
                    fontSize = if (flagName == null) 12.sp else 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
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
                // The light palette for pings is chosen only when canvas equals the Light
                // appearance's canvas.
                Text(ping, color = pingInk(ping, colors.canvas == Color(0xFFF1EDF9)), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            if (trailing != null) {
                Text(trailing, color = colors.accent, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Card with a label, a value shown as given, and a fixed unit; a null value becomes an em dash.
 */
@Composable
private fun SpeedTile(
    title: String,
    value: String?,
    colors: Colors,
    edge: Color,
    modifier: Modifier
) {
    val shape = RoundedCornerShape(22.dp)
    Column(
        modifier = modifier
            .border(1.dp, edge, shape)
            .background(colors.tile, shape)
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(title, color = colors.text.copy(alpha = 0.82f), fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(value ?: "—", color = colors.text, fontSize = 21.sp, fontWeight = FontWeight.Bold)
            Text("Мбит/с", color = colors.text.copy(alpha = 0.82f), fontSize = 11.sp)
        }
    }
}

/** Цвет значения пинга: ок / медленно / ошибка / неизвестно — для светлой и тёмной темы. */
private fun pingInk(ping: String, light: Boolean): Color {
    // Parses the text before the first space, e.g. "145 мс" gives 145. A string with no space is
    // parsed whole, and non-numeric text gives null.
    val n = ping.substringBefore(' ').toIntOrNull()
    // The fixed no-answer string and any value of 300 or more get the error color.
    if (ping == "нет ответа" || (n != null && n >= 300)) {
        return if (light) Color(0xFFB3273C) else Color(0xFFFF828B)
    }
    // Any other non-numeric text gets a neutral color.
    if (n == null) return if (light) Color(0xFF625A71) else Color(0xFFCBC5D7)
    // Below 120 is good and 120–299 is slow; for example, 150 gets the warning color.
    return if (n < 120) {
        if (light) Color(0xFF087657) else Color(0xFF55E2AA)
    } else if (light) {
        Color(0xFF855600)
    } else {
        Color(0xFFFFD25B)
    }
}
