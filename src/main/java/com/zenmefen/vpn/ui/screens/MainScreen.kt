/*
 * Turns UiState and VpnStatus into the flat ChegaScreenState that both renderers read, and turns
 * their callbacks back into MainActions calls. Tabs, routes and row ids are mapped in both
 * directions: HomeTab to and from ChegaProtocol, TunnelMode to and from ChegaRoute, and ids back
 * to servers or Telegram proxies. pingText formats each row's ping.
 */
package com.zenmefen.vpn.ui.screens

import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenmefen.vpn.core.HomeTab
import com.zenmefen.vpn.core.PingResult
import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.core.VpnProtocol
import com.zenmefen.vpn.ui.ChegaAppearance
import com.zenmefen.vpn.ui.ChegaConnection
import com.zenmefen.vpn.ui.ChegaProtocol
import com.zenmefen.vpn.ui.ChegaRoute
import com.zenmefen.vpn.ui.ChegaScreenActions
import com.zenmefen.vpn.ui.ChegaScreenState
import com.zenmefen.vpn.ui.ChegaServerRow
import com.zenmefen.vpn.ui.ChegaVpnScreen
import com.zenmefen.vpn.ui.OriginalDesignScreen
import com.zenmefen.vpn.ui.UiState
import com.zenmefen.vpn.ui.components.CardArt
import com.zenmefen.vpn.ui.components.ConnectButton
import com.zenmefen.vpn.vpn.VpnState
import com.zenmefen.vpn.vpn.VpnStatus
import com.zenmefen.vpn.vpn.statusLine

/**
 * The main screen: builds ChegaScreenState from the ui state, the VPN status and the window size,
 * adapts MainActions to ChegaScreenActions and shows the page renderer, or the native screen once
 * the page reports it is unavailable.
 */
@Composable
fun MainScreen(
    ui: UiState,
    status: VpnStatus,
    windowSizeClass: WindowSizeClass,
    actions: MainActions,
    appearance: ChegaAppearance,
    onAppearanceChange: (ChegaAppearance) -> Unit,
    directCount: Int,
    ip: String?,
) {
    val speed by VpnState.speed.collectAsState()
    // The flag is saveable and only ever set to true. Once onUnavailable fires, the native screen
    // stays for the rest of this screen's life, recreation included.
    var pageUnavailable by rememberSaveable { mutableStateOf(false) }
    val telegram = ui.homeTab == HomeTab.Telegram

    // The hint shows the status line only for Error and EngineMissing, so Error("timeout") shows
    // "timeout". For every other status it shows ui.planText.
    val state = ChegaScreenState(
        connection = when (status) {
            VpnStatus.Connected -> ChegaConnection.Online
            VpnStatus.Connecting, VpnStatus.Disconnecting -> ChegaConnection.Connecting
            else -> ChegaConnection.Offline
        },
        protocol = when (ui.homeTab) {
            HomeTab.Vless -> ChegaProtocol.Reality
            HomeTab.AmneziaWg -> ChegaProtocol.Amnezia
            HomeTab.Telegram -> ChegaProtocol.Telegram
        },
        route = if (ui.mode == TunnelMode.OnlySelected) ChegaRoute.Selected else ChegaRoute.ExceptRussia,
        // The Telegram tab lists the configured proxies, keyed by their link.
        servers = if (telegram) {
            ui.config.telegramProxies.map { ChegaServerRow(it.link, it.name, ChegaProtocol.Telegram.title, "") }
        } else {
            // The Vless tab lists Xray servers and the AmneziaWg tab lists AmneziaWg ones; servers
            // of any other protocol appear on neither tab.
            val protocol = if (ui.homeTab == HomeTab.AmneziaWg) VpnProtocol.AmneziaWg else VpnProtocol.Xray
            ui.servers.filter { it.protocol == protocol }.map {
                // An empty subtitle falls back to the badge, so subtitle "" with badge "WireGuard"
                // gives the location "WireGuard". Only user servers get a menu.
                ChegaServerRow(
                    id = it.id,
                    name = CardArt.cleanTitle(it.title),
                    location = it.subtitle.ifEmpty { it.badge },
                    ping = pingText(ui.pings[it.id]),
                    flagName = it.title,
                    hasMenu = it.isUser,
                )
            }
        },
        selectedServerId = ui.selectedId,
        ip = ip,
        download = speed?.download,
        upload = speed?.upload,
        selectedApps = directCount,
        hasSubscription = ui.hasUserSources,
        hint = if (status is VpnStatus.Error || status == VpnStatus.EngineMissing) status.statusLine() else ui.planText,
    )

    // This object is rebuilt on every recomposition, so each callback reads the ui and telegram
    // values of the latest one.
    val screenActions = object : ChegaScreenActions {
        override fun toggleConnection() = actions.onConnect()
        override fun selectServer(id: String) {
            // Telegram rows use the proxy link as their id, so the lookup here is by link. An id
            // with no match does nothing.
            if (telegram) ui.config.telegramProxies.firstOrNull { it.link == id }?.let(actions.onOpenTelegramProxy)
            else ui.servers.firstOrNull { it.id == id }?.let(actions.onSelect)
        }
        override fun selectProtocol(protocol: ChegaProtocol) = actions.onTab(
            when (protocol) {
                ChegaProtocol.Reality -> HomeTab.Vless
                ChegaProtocol.Amnezia -> HomeTab.AmneziaWg
                ChegaProtocol.Telegram -> HomeTab.Telegram
            }
        )
        // Selected maps to OnlySelected and every other route maps to ExceptSelected. In the other
        // direction, any mode but OnlySelected shows as ExceptRussia.
        override fun selectRoute(route: ChegaRoute) =
            actions.onMode(if (route == ChegaRoute.Selected) TunnelMode.OnlySelected else TunnelMode.ExceptSelected)
        override fun pickApps() = actions.onExclusions()
        override fun addSubscription() = actions.onAdd()
        override fun refreshSubscription() = actions.onRefresh()
        override fun openSubscriptions() = actions.onSubscriptions()
        override fun openServerMenu(id: String) {
            // This searches ui.servers only; an id with no match opens no menu.
            ui.servers.firstOrNull { it.id == id }?.let(actions.onMenu)
        }
        override fun measurePing() = actions.onPing()
        override fun openNetworkSettings() = actions.onNetworkSettings()
        override fun copyLog() = actions.onCopyLog()
        override fun showVersion() = actions.onVersion()
        override fun openTelegram() = actions.onOpenUrl(ui.config.telegramUrl)
        override fun openSite() = actions.onOpenUrl(ui.config.siteUrl)
    }

    if (!pageUnavailable) {
        OriginalDesignScreen(state, screenActions, appearance, onAppearanceChange, onUnavailable = { pageUnavailable = true })
    } else {
        // On a wide window the content keeps a readable width in the middle.
        val wide = windowSizeClass.widthSizeClass != WindowWidthSizeClass.Compact
        ChegaVpnScreen(
            state = state,
            actions = screenActions,
            appearance = appearance,
            onAppearance = onAppearanceChange,
            modifier = if (wide) Modifier.wrapContentWidth().widthIn(max = 640.dp) else Modifier,
            // Style 1 swaps the glass orb for the round connect button.
            alternateConnection = if (ui.connectStyle == 1) ({ ConnectButton(status, actions.onConnect) }) else null,
        )
    }
}

/**
 * Ms(42) gives "42 мс". Unavailable, and a server with no entry in ui.pings, both give an empty
 * string.
 */
private fun pingText(ping: PingResult?): String = when (ping) {
    is PingResult.Ms -> "${ping.value} мс"
    PingResult.Timeout -> "нет ответа"
    PingResult.Measuring -> "…"
    PingResult.Unavailable, null -> ""
}
