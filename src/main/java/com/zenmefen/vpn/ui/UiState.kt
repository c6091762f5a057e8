package com.zenmefen.vpn.ui

import com.zenmefen.vpn.core.AppConfig
import com.zenmefen.vpn.core.AwgProfile
import com.zenmefen.vpn.core.HomeTab
import com.zenmefen.vpn.core.ImportRequest
import com.zenmefen.vpn.core.PingResult
import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.core.ServerProfile
import com.zenmefen.vpn.core.SubscriptionInfo
import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.core.UpdateInfo
import com.zenmefen.vpn.data.ServerRepository

/**
 * Every field has a default, so UiState() starts on the main screen with no dialogs open.
 */
data class UiState(
    val servers: List<ServerItem> = emptyList(),
    val selectedId: String? = null,
    val mode: TunnelMode = TunnelMode.ExceptSelected,
    val screen: Screen = Screen.Main,
    val homeTab: HomeTab = HomeTab.Vless,
    val showAdd: Boolean = false,
    val addBusy: Boolean = false,
    val addError: String? = null,
    /** Transient one-shot message text. Null hides it. */
    val message: String? = null,
    val loading: Boolean = false,
    val config: AppConfig = AppConfig(),
    /** Pending deep-link import awaiting confirmation. */
    val pendingImport: ImportRequest? = null,
    /** The server whose "..." menu is open. */
    val menuFor: ServerItem? = null,
    /** Server being renamed (null = none). */
    val renameFor: ServerItem? = null,
    /** Server pending delete confirmation. */
    val deleteFor: ServerItem? = null,
    /** Ping results keyed by server/source key. */
    val pings: Map<String, PingResult> = emptyMap(),
    /** Subscription status rows for the saved sources. */
    val rows: List<ServerRepository.SourceRow> = emptyList(),
    /** Subscription source id currently being edited. Null = not editing. */
    val editingSubscription: String? = null,
    val subscriptionEditBusy: Boolean = false,
    val subscriptionEditError: String? = null,
    /** True when the user has at least one own server source. */
    val hasUserSources: Boolean = false,
    /** True while a network switch of the tunnel is in progress. */
    val switching: Boolean = false,
    /** A confirm dialog is open for the clear-all profile action. */
    val confirmClearAll: Boolean = false,
    /** Available update; null when current. */
    val update: UpdateInfo? = null,
    /** Download progress 0..100 for the in-app update, or -1 when no download is running. */
    val updateProgress: Int = -1,
    /** The update is downloaded and ready to install. */
    val updateReady: Boolean = false,
    /** Main-screen connect button style; 0 is the default. */
    val connectStyle: Int = 0
) {
    /**
     * Null when nothing is selected or selectedId no longer matches any server; with duplicate ids
     * the first in list order wins.
     */
    val selected: ServerItem? get() = servers.firstOrNull { it.id == selectedId }

    /** Subscription info of the source the selected server came from, if any. */
    private val selectedInfo: SubscriptionInfo?
        get() {
            // Only ServerProfile and AwgProfile carry a source id; a null selection or any other
            // item kind takes the else branch.
            val src = when (val s = selected) {
                is ServerProfile -> s.source
                is AwgProfile -> s.source
                else -> ""
            }
            // The first row with a matching id is used; no match gives null.
            return rows.firstOrNull { it.id == src }?.info
        }

    /** Free-plan label without own sources; otherwise the selected subscription's
     * remaining days when known, else a support hint. */
    val planText: String
        get() {
            // Without own sources, the free-plan label wins even when the selected server has
            // subscription info.
            if (!hasUserSources) return "Бесплатный план · " + config.freeSpeedLabel
            // An empty days text counts as unknown and falls through to the support hint; the
            // return inside let exits the getter itself.
            selectedInfo?.daysText()?.takeIf { it.isNotEmpty() }?.let { return it }
            return "Новости и поддержка · @example_channel"
        }
}
