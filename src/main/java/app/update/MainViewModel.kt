/*
 * Holds the main screen's state in one MutableStateFlow of UiState and changes it through
 * copy-based updates from UI actions and from coroutines in viewModelScope. Construction
 * normalizes stored DNS settings, prepares the tunnel runtime, starts a connect attempt, refreshes
 * profiles and begins a periodic server check loop. Server checks, auto-selection, reconnects,
 * update downloads and imports each run as launched coroutines. Their jobs or counters are kept in
 * fields so a newer request can cancel or supersede an older one. Import links become either a
 * pending import that waits for confirmation or a message shown to the user.
 */
package app.update

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.chega.tunnel.AutoSelector
import app.chega.tunnel.ConnectingState
import app.chega.tunnel.DisconnectedState
import app.chega.tunnel.TunnelRuntime
import app.chega.tunnel.VpnStateHolder
import app.proxy.AppLogger
import app.proxy.ConfigHolder
import app.proxy.ConfigParser
import app.proxy.DnsNormalizer
import app.proxy.ImportSource
import app.proxy.LoadState
import app.proxy.NoticeMessage
import app.proxy.ParsedImport
import app.proxy.ProxyHostParser
import app.proxy.ProxyKind
import app.proxy.SelectionStore
import app.proxy.ServerFilter
import app.proxy.ServerItem
import app.proxy.ShareLinkParser
import app.proxy.SplitTunnelMode
import app.proxy.SubscriptionUrlValidator
import app.proxy.VpnProtocol
import app.subscription.ProfileImporter
import com.zenmefen.vpn.vpn.VpnQuickTileService
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MainViewModel(app: Application) : AndroidViewModel(app) {

    val container = ProfileImporter(app)
    val hostList = container.defaults.servers
    val selectionStore = SelectionStore(container.settings)

    /**
     * The initial state is built synchronously from stored settings. Stored proxy hosts are
     * wrapped in a JSON object under telegramProxyHosts so the shared parser can read them, and a
     * missing key or an unparsable value gives an empty map before the overrides are applied. An
     * updateProgress of -1 means no download is running, which startUpdateDownload relies on.
     */
    val uiState = MutableStateFlow(
        run {
            val store = container.settings
            val mode = store.mode()
            val kind = store.kind()
            val hostsRaw = store.prefs.getString("tg_hosts", null)
            val hostsBlob = hostsRaw?.let { """{"telegramProxyHosts":$it}""" }
            val hostsMap = ProxyHostParser.parseTelegramProxyHosts(hostsBlob)
                ?: emptyMap()
            UiState(
                servers = emptyList(),
                selectedId = null,
                mode = mode,
                screen = SectionKind.Main,
                homeTab = kind,
                config = applyServerOverrides(container.subscriptionMeta, hostsMap),
                pings = emptyMap(),
                rows = emptyList(),
                updateProgress = -1,
                autoMode = store.isAutoServer(),
                autoPickId = store.getSelected(),
            )
        },
    )
    val uiStateFlow = uiState.asStateFlow()

    val vpnStatus = VpnStateHolder.state

    /**
     * With one slot of extra buffer, a single event can be emitted with tryEmit before any
     * collector is waiting; while that slot is full, tryEmit returns false and emit suspends.
     */
    val eventChannel = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val eventFlow = eventChannel.asSharedFlow()

    val pendingImport = MutableStateFlow<ConfigHolder?>(null)
    val pendingImportFlow = pendingImport.asStateFlow()

    /**
     * Loaded once from settings here and reloaded by setMode after the mode changes.
     */
    val routedApps = MutableStateFlow(container.settings.getPackageSet(container.defaults))
    val routedAppsFlow = routedApps.asStateFlow()

    /**
     * installUpdate does nothing while this is null.
     */
    var updateFile: File? = null
    var awaitingInstallPermission = false

    // Incremented on every connect start; the launched task receives its own generation.
    var connectGeneration = 0

    var checkPending = false

    /**
     * Kept so pingServers and autoConnect can cancel a check that is still running before starting
     * new work.
     */
    var serverPingJob: Job? = null

    // Time of the last server check (elapsedRealtime ms)
    var lastCheckTime = 0L

    /**
     * Holds the reconnect job, so each reconnect call cancels the previous one.
     */
    var updateJob: Job? = null

    init {
        // Drop the stored connect-style override.
        try { app.getSharedPreferences("chega_ui", Context.MODE_PRIVATE).edit().remove("connect_style").apply() }
        catch (e: Throwable) {}

        // Rewrite stored DNS values that are not in normalized form.
        val prefs = container.settings.prefs
        // Both DNS rewrites go into one editor that is applied once; values already in normalized
        // form are not rewritten.
        val editor = prefs.edit()
        val vpnDns = prefs.getString("vpn_dns", null)
        if (vpnDns != null && vpnDns != DnsNormalizer.normalizeVpn(vpnDns)) {
            editor.putString("vpn_dns", DnsNormalizer.normalizeVpn(vpnDns))
        }
        val directDns = prefs.getString("direct_dns", null)
        if (directDns != null && directDns != DnsNormalizer.normalizeDirect(directDns)) {
            editor.putString("direct_dns", DnsNormalizer.normalizeDirect(directDns))
        }
        editor.apply()

        // Blocks the constructing thread until TunnelRuntime.prepare finishes on
        // TunnelRuntime.context, so the runtime is ready before startConnect below launches.
        runBlocking(TunnelRuntime.context) { TunnelRuntime.prepare(app) }

        VpnQuickTileService.requestListenerRebind(app)

        startConnect(false)

        refreshProfiles(false)

        // The loop lives as long as viewModelScope and stops when the ViewModel is cleared.
        viewModelScope.launch { pingLoop() }
    }

    suspend fun fetchPublicIp() {
        val url = URL("https://api.ipify.org/")
        try {
            // combine emits whenever the VPN state or the selected id changes, and
            // distinctUntilChanged keeps unrelated uiState changes from causing an emission.
            // collectLatest cancels a lookup still in flight when a newer emission arrives. The
            // call suspends until the caller's coroutine is cancelled, and the finally block then
            // clears publicIp.
            combine(VpnStateHolder.state, uiState.map { it.selectedId }.distinctUntilChanged()) { status, _ -> status }
                .collectLatest { lookupPublicIp(url) }
        } finally {
            uiState.update { it.copy(publicIp = null) }
        }
    }

    fun dismissDialog() {
        uiState.update { it.copy(showAdd = false, addBusy = false, addError = null) }
    }

    fun openAddDialog() {
        uiState.update { it.copy(showAdd = true, addError = null) }
    }

    suspend fun autoConnect(): ServerItem? {
        val s = uiState.value
        // With auto mode off, the manually selected server is returned and nothing is checked.
        if (!s.autoMode) return s.findSelected()

        // The AmneziaWg tab maps to the AmneziaWg protocol; every other tab kind maps to Xray.
        val pick = when (s.homeTab) {
            ProxyKind.AmneziaWg -> VpnProtocol.AmneziaWg
            else -> VpnProtocol.Xray
        }

        val candidates = ServerFilter.candidates(s.servers, pick, s.findAutoPick())
        // With no candidates, the current manual selection is returned.
        if (candidates.isEmpty()) return s.findSelected()

        // Clear previous ping results — fresh pings for fresh servers
        serverPingJob?.cancel()
        // Drops entries that are still Idle and keeps those with any other load state.
        uiState.update { it.copy(pings = it.pings.filterValues { ld -> ld != LoadState.Idle }) }

        // While loading is true, pingServers returns at once, so the periodic check cannot
        // interleave with auto-selection.
        uiState.update { it.copy(loading = true) }

        // The finally block clears loading even if selection throws or the coroutine is cancelled.
        val result = try {
            // The callback writes each server's result into pings as it arrives, so the list
            // updates during selection.
            AutoSelector.select(
                getApplication(),
                candidates,
                s.selectedId,
                selectionStore.settings.getSelected(),
                { id: String, ping: LoadState -> uiState.update { it.copy(pings = it.pings + (id to ping)) } },
            )
        } finally {
            uiState.update { it.copy(loading = false) }
        }
        // If no server was picked, the current manual selection is used instead.
        val autoPick = result.pick ?: return s.findSelected()
        val autoServer = autoPick.item

        // Only a pick that passed the check is stored as last_auto. A fallback pick still becomes
        // autoPickId, and the user is told it was used.
        if (!autoPick.fallback) { selectionStore.settings.prefs.edit().putString("last_auto", autoServer.id).apply() }
        uiState.update { it.copy(autoPickId = autoServer.id) }

        if (autoPick.fallback) showMessage("Проверка не прошла ни у одного сервера: подключаюсь к «${autoServer.name}»")
        return autoServer
    }

    fun setMode(m: SplitTunnelMode) {
        val state = uiState.value
        // Choosing the current mode again writes nothing.
        if (m == state.mode) return
        container.settings.prefs.edit().putString("mode", m.name).apply()
        uiState.update { it.copy(mode = m) }
        routedApps.value = container.settings.getPackageSet(container.defaults)
        // A tunnel restart is launched only while the state is DisconnectedState.
        if (VpnStateHolder.state.value !is DisconnectedState) return
        viewModelScope.launch {
            restartTunnel()
        }
    }

    fun cancelPendingImport() {
        uiState.update { it.copy(pendingImport = null) }
    }

    fun closeMenus() {
        uiState.update { it.copy(menuFor = null, renameFor = null, deleteFor = null) }
    }

    fun dismissUpdate() {
        uiState.update { state ->
            // A mandatory update cannot be dismissed.
            if (state.update?.mandatory == true) state else state.copy(update = null)
        }
    }

    fun startUpdateDownload() {
        val s = uiState.value
        val update = s.update ?: return
        // A progress of 0 or more means a download is already running, so repeated taps are
        // ignored. The progress is set to 0 before launching so the guard holds at once.
        if (s.updateProgress >= 0) return
        uiState.update { it.copy(updateProgress = 0, updateFailed = false) }
        viewModelScope.launch(Dispatchers.IO) {
            downloadUpdateTask(update)
        }
    }

    fun installUpdate() {
        val file = updateFile ?: return
        val application = getApplication<Application>()
        // Without install permission, the method flags awaitingInstallPermission, shows a hint and
        // opens the per-app unknown-sources settings for this package. NEW_TASK is needed because
        // the activity is started from the application context. If settings cannot be opened, the
        // error is swallowed. installUpdate must be called again after permission is granted.
        if (!application.packageManager.canRequestPackageInstalls()) {
            awaitingInstallPermission = true
            AppLogger.log("Update", "нет разрешения на установку: открываю настройки")
            uiState.update { it.copy(message = "Разрешите установку обновлений Chega Boost и вернитесь назад") }
            try {
                application.startActivity(
                    Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + application.packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            } catch (e: Throwable) {}
            return
        }
        awaitingInstallPermission = false
        viewModelScope.launch(Dispatchers.IO) {
            installApk(application, file)
        }
    }

    fun showMessage(msg: String) {
        uiState.update { it.copy(message = msg) }
    }

    fun dismissAutoNotice() {
        uiState.update { it.copy(showAutoNotice = false) }
    }

    fun pingServers(force: Boolean) {
            // Skipped while auto-selection is running; a non-forced call is also skipped while an
            // earlier check is still active.
            if (uiState.value.loading) return
            if (!force) {
                val running = serverPingJob
                if (running != null && running.isActive) return
            }
            val servers = uiState.value.servers.filter { it.isSupported }
            if (servers.isEmpty()) return
            val now = SystemClock.elapsedRealtime()
            // The cooldown lasts five minutes. For example, with the last check two minutes ago
            // and every supported server already holding a ping entry, the call returns. A newly
            // added server without an entry lets the check run. force bypasses the cooldown.
            val cooldownActive = !force && lastCheckTime != 0L && (now - lastCheckTime) < 5 * 60 * 1000L
            // Within the cooldown only servers without a result yet trigger a new check.
            if (cooldownActive && servers.all { uiState.value.pings.containsKey(it.id) }) return
            lastCheckTime = now

            // Cancel any previous ping job
            serverPingJob?.cancel()

            // Rebuilds pings for the current supported servers only. Earlier results are kept, new
            // servers start as Idle, and servers that were removed drop out.
            uiState.update {
                it.copy(pings = servers.associate { s ->
                    s.id to (it.pings[s.id] ?: LoadState.Idle)
                })
            }

            serverPingJob = viewModelScope.launch {
            runOnAllItems(servers)
        }
    }

    suspend fun pingLoop() {
        while (true) {
            pingServers(false)
            val last = lastCheckTime
            // Waits until five minutes after the last check, clamped to between 1 s and 5 min. For
            // example, a check at 1,000,000 ms with now at 1,120,000 ms gives a wait of 180,000
            // ms. An overdue time clamps to 1,000 ms, and a zero lastCheckTime waits the full
            // 300,000 ms.
            val wait = if (last != 0L) last + 300_000L - SystemClock.elapsedRealtime() else 300_000L
            delay(wait.coerceIn(1_000L, 300_000L))
        }
    }

    fun startConnect(force: Boolean) {
        // The counter is incremented on the calling thread before launch, so each task captures a
        // distinct generation even when connects start back to back.
        val generation = ++connectGeneration
        viewModelScope.launch {
            connectTask(generation, force)
        }
    }

    fun reconnect() {
        updateJob?.cancel()
        // reconnecting is set before the task launches, so the UI shows it immediately.
        uiState.update { it.copy(reconnecting = true) }
        updateJob = viewModelScope.launch {
            reconnectTask()
        }
    }

    fun selectServer(item: ServerItem) {
        // An unsupported profile shows its type label, or a generic phrase when the label is null,
        // and leaves the selection unchanged.
        if (!item.isSupported) {
            val type = item.typeLabel
            showMessage("Профиль не поддерживается: " + (type ?: "неизвестный тип"))
            return
        }
        // Computed before the new id is stored, so it compares against the previous selection.
        val changed = item.id != uiState.value.findSelected()?.id
        val settings = selectionStore.settings
        settings.setSelected(item.id)
        // A manual choice turns auto mode off in both the settings and the state.
        settings.setAutoServer(false)
        uiState.update { it.copy(selectedId = item.id, autoMode = false) }
        if (changed && isVpnActive()) reconnect()
    }

    fun confirmPendingImport() {
        val state = uiState.value
        val pending = state.pendingImport ?: return
        // The pending import is cleared before launching, so a second confirm stops at the null
        // check.
        uiState.update { it.copy(pendingImport = null) }
        viewModelScope.launch {
            reportActionResult(pending)
        }
    }

    fun selectMainTab() {
        // Close the add dialog first; otherwise return to the main screen.
        if (uiState.value.showAdd) {
            dismissDialog()
        } else if (uiState.value.screen != SectionKind.Main) {
            uiState.update { it.copy(screen = SectionKind.Main) }
        }
    }

    fun refreshProfiles(forceRefresh: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) { refreshProfilesTask(forceRefresh) }
    }

    fun importConfig(text: String, name: String) {
        // Text that starts with the import scheme, ignoring case and surrounding whitespace,
        // closes the dialog and goes through link parsing instead of importTask.
        if (text.trim().startsWith("chegavpn:", ignoreCase = true)) {
            dismissDialog()
            parseImportLink(text.trim())
            return
        }
        uiState.update { it.copy(addBusy = true, addError = null) }
        viewModelScope.launch {
            importTask(text, name)
        }
    }

    fun parseImportLink(link: String?) {
        // Null, blank and links longer than 100,000 characters are rejected before parsing.
        val parsed = if (link == null || link.isBlank() || link.length > 100_000) {
            NoticeMessage("Ссылка пустая или слишком длинная")
        } else {
            val uri = try {
                Uri.parse(link.trim())
            } catch (_: Exception) {
                // A parse failure is reported directly and the method returns, so
                // handleImportResult below is not reached.
                handleImportResult(NoticeMessage("Не удалось разобрать ссылку"))
                return
            }
            // The link is accepted whether import appears as the host or as the path /import.
            if (uri.scheme.equals("chegavpn", ignoreCase = true) &&
                (uri.host.equals("import", ignoreCase = true) || uri.path.equals("/import", ignoreCase = true))
            ) parseImportUri(uri) else NoticeMessage("Неизвестная ссылка")
        }
        handleImportResult(parsed)
    }

    private fun parseImportUri(uri: Uri): Any {
        // The name has control characters removed, is trimmed and is cut to 40 characters. An
        // empty result falls back to the host, profile or server name below.
        val name = uri.getQueryParameter("name").orEmpty().filter { !it.isISOControl() }.trim().take(40)
        val subscriptionUrl = uri.getQueryParameter("url")
        // A url parameter takes precedence, and any data parameter is then ignored.
        if (subscriptionUrl != null) {
            // The validator returns an error text, which becomes the notice, or null to continue.
            SubscriptionUrlValidator.validateSubscriptionUrl(subscriptionUrl)?.let { return NoticeMessage(it) }
            val host = Uri.parse(subscriptionUrl).host.orEmpty()
            return ParsedImport(
                ConfigHolder(
                    ImportSource.Subscription,
                    subscriptionUrl.trim(),
                    name.ifEmpty { host },
                ),
            )
        }
        val encoded = uri.getQueryParameter("data") ?: return NoticeMessage("В ссылке нет данных для добавления")
        // Decoded data must be non-empty after trimming and at most 65,536 characters.
        val shared = ShareLinkParser.decodeBase64(encoded)
            ?.trim()
            ?.takeIf { it.isNotEmpty() && it.length <= 65_536 }
            ?: return NoticeMessage("Данные повреждены")
        return when {
            // Text containing an [Interface] section is treated as an AmneziaWG/WireGuard config.
            // It must pass validation and build a profile, and it defaults to the name AmneziaWG.
            shared.contains("[Interface]", ignoreCase = true) -> {
                ConfigParser.validateConfig(shared)?.let { return NoticeMessage("Конфиг не принят: $it") }
                val profile = ConfigParser.buildProfile(shared, name.ifEmpty { "AmneziaWG" })
                    ?: return NoticeMessage("Некорректный конфиг")
                ParsedImport(ConfigHolder(ImportSource.AmneziaWg, shared, profile.name))
            }
            // Multi-line text or text without a recognized link scheme is rejected; otherwise a
            // single share link is parsed.
            shared.contains('\n') || !ShareLinkParser.hasKnownScheme(shared) -> NoticeMessage(
                "Поддерживаются ссылки серверов и конфиги AmneziaWG/WireGuard",
            )
            else -> {
                val server = ShareLinkParser.parseLink(shared) ?: return NoticeMessage("Некорректная ссылка сервера")
                ParsedImport(ConfigHolder(ImportSource.Link, shared, name.ifEmpty { server.name }))
            }
        }
    }

    /**
     * A ParsedImport returns to the main screen and waits in pendingImport for
     * confirmPendingImport. A NoticeMessage is shown, and any other value is ignored.
     */
    private fun handleImportResult(result: Any) {
        when (result) {
            is ParsedImport -> uiState.update { it.copy(screen = SectionKind.Main, pendingImport = result.payload) }
            is NoticeMessage -> showMessage(result.message)
        }
    }

    companion object {
        /**
         * Reads the process-wide VpnStateHolder rather than instance state, so it needs no
         * ViewModel instance.
         */
        fun isVpnActive(): Boolean {
            val s = VpnStateHolder.state.value
            return s is DisconnectedState || s is ConnectingState
        }

        /**
         * Any ProxyKind other than Xray and AmneziaWg yields false.
         */
        fun isProtocolSupported(mode: ProxyKind, server: ServerItem): Boolean =
            when (mode) {
                ProxyKind.Xray -> server.protocol == VpnProtocol.Xray
                ProxyKind.AmneziaWg -> server.protocol == VpnProtocol.AmneziaWg
                else -> false
            }
    }
}
