/*
 * Keeps all screen state in one UiState flow and turns user actions into repository writes, VPN
 * service calls and background jobs. Every change goes through update{} copies, so concurrent
 * coroutines (ping tasks, reloads, downloads) merge into the latest state instead of overwriting
 * it. Server lists are loaded from ServerRepository on the IO dispatcher. The selection is then
 * resolved again against the home tab, and pings are measured again. When the profile or tunnel
 * mode changes while connected, the model stops the service, waits for a stop status from
 * VpnState, and then emits on reconnect so that collectors can rebuild the tunnel. App exclusions
 * live in a separate flow that is mirrored into the repository store.
 */
package com.zenmefen.vpn.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmefen.vpn.BuildConfig
import com.zenmefen.vpn.core.HomeTab
import com.zenmefen.vpn.core.ImportKind
import com.zenmefen.vpn.core.ImportLink
import com.zenmefen.vpn.core.ImportRequest
import com.zenmefen.vpn.core.Ping
import com.zenmefen.vpn.core.PingResult
import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.core.Updater
import com.zenmefen.vpn.core.VpnProtocol
import com.zenmefen.vpn.data.ServerRepository
import com.zenmefen.vpn.data.ServerRepository.AddResult
import com.zenmefen.vpn.vpn.ChegaVpnService
import com.zenmefen.vpn.vpn.VpnState
import com.zenmefen.vpn.vpn.VpnStatus
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore

/** Способ соединения; 0, если значение не сохранено или не прочитано. */
private fun readStyle(app: Application): Int =
    runCatching {
        // Any exception from preference access yields 0 through runCatching; the stored value is
        // not clamped here, unlike in setConnectStyle.
        app.getSharedPreferences("chega_ui", Context.MODE_PRIVATE).getInt("connect_style", 0)
    }.getOrDefault(0)

/**
 * Takes the Application so it can reach preferences, the package manager and the VPN service
 * without an Activity; every coroutine runs in viewModelScope and is cancelled when the model is
 * cleared.
 */
class MainViewModel(app: Application) : AndroidViewModel(app) {
    // One repository instance; its store holds the persisted mode, tab, selection and package
    // sets, which this model reads and writes directly.
    private val repo = ServerRepository(app)
    val directSuffix: List<String> = repo.exclusions.directSuffix

    // Initial state is filled synchronously from persisted values, so the first frame already
    // shows the saved mode, tab and button style; the server list is added later by reloadServers
    // from init.
    private val _ui = MutableStateFlow(
        UiState(
            mode = repo.store.mode,
            homeTab = repo.store.homeTab,
            config = repo.config,
            connectStyle = readStyle(app),
        )
    )
    val ui: StateFlow<UiState> = _ui.asStateFlow()
    // Exposes the process-wide VpnState flow unchanged; this model only reads it and drives
    // changes through ChegaVpnService.
    val vpnStatus: StateFlow<VpnStatus> = VpnState.status

    /** Сигнал пересобрать поднятый туннель. */
    private val _reconnect = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    // There is no replay, so an emit made while nothing is collecting is lost; the one-slot extra
    // buffer lets emit return without waiting for a slow collector.
    val reconnect: SharedFlow<Unit> = _reconnect.asSharedFlow()

    // A null value means the launcher app list has not been loaded yet; openExclusions uses this
    // so the list is loaded only once.
    private val _apps = MutableStateFlow<List<AppEntry>?>(null)
    val apps: StateFlow<List<AppEntry>?> = _apps.asStateFlow()

    /** Текущий набор приложений для выбранного режима туннеля. */
    private val _excluded = MutableStateFlow(repo.store.effectiveExcluded(repo.exclusions))
    // Holds the excluded packages in ExceptSelected mode and the included packages otherwise,
    // matching the store field that toggleExcluded writes; it is read again from the store on a
    // mode change or reset.
    val excluded: StateFlow<Set<String>> = _excluded.asStateFlow()

    // The current ping batch; the next measurePings call cancels it before starting a new one.
    private var pingJob: Job? = null
    // The pending profile switch; a newer switch cancels the older one before launching its own.
    private var switchJob: Job? = null
    // The APK produced by startUpdate; installUpdate does nothing while this is null.
    private var updateFile: File? = null
    /** Экран подписок уже открывался автоматически — больше не открываем. */
    private var autoShown = false

    // Both calls only launch coroutines and return at once, so init does not wait for the network
    // or the server list.
    init {
        reloadServers()
        checkUpdate()
    }

    /** Стиль кнопки подключения (0 или 1). */
    fun setConnectStyle(style: Int) {
        // Out-of-range values are clamped before they are persisted and published, e.g. 5 becomes
        // 1 and -2 becomes 0.
        val s = style.coerceIn(0, 1)
        // A failed preference write is swallowed; the in-memory style still changes for this
        // session.
        try {
            getApplication<Application>()
                .getSharedPreferences("chega_ui", Context.MODE_PRIVATE)
                .edit().putInt("connect_style", s).apply()
        } catch (_: Throwable) {
        }
        _ui.update { it.copy(connectStyle = s) }
    }

    /** Проверка обновлений; при [manual] сообщаем, если их нет. */
    fun checkUpdate(manual: Boolean = false) {
        // The fetch runs on IO, and its result replaces any earlier update info, so a null result
        // also clears an existing banner.
        viewModelScope.launch(Dispatchers.IO) {
            val info = Updater.fetchLatest(BuildConfig.VERSION_CODE)
            _ui.update {
                it.copy(
                    update = info,
                    // при ручной проверке честно говорим, если обновлений нет
                    message = if (manual && info == null) "Обновлений нет" else it.message,
                )
            }
        }
    }

    /** Пропустить баннер (необязательное обновление). */
    fun dismissUpdate() {
        // A mandatory update ignores dismissal, so its banner stays until installUpdate succeeds.
        _ui.update { if (it.update?.mandatory == true) it else it.copy(update = null) }
    }

    /** Скачать APK обновления. */
    fun startUpdate() {
        val info = _ui.value.update ?: return
        // The code resets updateProgress to -1 when a download ends, so a value of 0 or more means
        // one is running, and repeated taps start only one download.
        if (_ui.value.updateProgress >= 0) return // уже качается
        _ui.update { it.copy(updateProgress = 0, updateReady = false) }
        viewModelScope.launch(Dispatchers.IO) {
            // The callback writes each progress value p straight into state from the IO coroutine;
            // update{} applies it atomically alongside other writers.
            val file = Updater.download(getApplication(), info) { p ->
                _ui.update { it.copy(updateProgress = p) }
            }
            // Stored before the ready flag flips, so installUpdate finds the file as soon as the
            // install action is offered.
            updateFile = file
            _ui.update {
                it.copy(
                    updateProgress = -1,
                    updateReady = file != null,
                    message = if (file != null) "Обновление загружено: нажмите «Установить»"
                              else "Не удалось скачать обновление",
                )
            }
        }
    }

    /** Установить скачанный APK. */
    fun installUpdate() {
        // Returns silently if no download has finished in this ViewModel instance.
        val file = updateFile ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val ok = Updater.install(getApplication(), file)
            // On success the update info and the ready flag are cleared; on failure both stay, so
            // the user can try again.
            _ui.update {
                it.copy(
                    message = if (ok) "Подтвердите установку обновления"
                              else "Не удалось установить: журнал можно скопировать при ошибке",
                    updateReady = !ok,
                    update = if (ok) null else it.update,
                )
            }
        }
    }

    // Returns the servers, the user-load details, and whether user sources exist. If any user
    // source exists, free servers are left out entirely: with 3 free and 2 user items the result
    // has 2 items, and with no user sources it has all 5.
    private suspend fun loadServers(forceRefresh: Boolean): Triple<List<ServerItem>, ServerRepository.UserLoad, Boolean> {
        val user = repo.userServers(forceRefresh)
        val restricted = repo.hasUserSources()
        val items = if (restricted) user.items else repo.freeServers() + user.items
        return Triple(items, user, restricted)
    }

    fun reloadServers(forceRefresh: Boolean = false) {
        viewModelScope.launch {
            // loading is set before the IO work and cleared in the same update that publishes the
            // list.
            _ui.update { it.copy(loading = true) }
            val (list, load, licensed) = withContext(Dispatchers.IO) {
                loadServers(forceRefresh)
            }
            // The selection is computed inside update so it uses the latest state, including a tab
            // switch made while loading.
            _ui.update { cur ->
                val wantedId = cur.selectedId ?: repo.store.selectedServerId
                // Keeps the wanted id if it is in the list and fits the current tab; otherwise it
                // takes the first enabled server of that tab, or null if there is none. For
                // example, a wanted Xray item on the AmneziaWg tab falls through to the first
                // enabled AmneziaWg item.
                val selectedId = list.firstOrNull {
                    it.id == wantedId && it.matchesTab(cur.homeTab)
                }?.id ?: list.firstOrNull {
                    it.enabled && it.matchesTab(cur.homeTab)
                }?.id
                // Есть нерабочие подписки → один раз открываем экран подписок,
                // но только с главного экрана.
                val brokenUser = load.rows.any { it.failed || it.info?.dead == true }
                // The screen is opened automatically only from Main, so it never interrupts
                // another screen, and autoShown limits this to once per ViewModel.
                val autoOpen = brokenUser &&
                    !autoShown &&
                    cur.screen == Screen.Main
                if (autoOpen) autoShown = true
                cur.copy(
                    servers = list,
                    rows = load.rows,
                    selectedId = selectedId,
                    hasUserSources = licensed,
                    loading = false,
                    screen = if (autoOpen) Screen.Subscriptions else cur.screen,
                    message = when {
                        // No message is shown when the subscriptions screen opens by itself;
                        // otherwise the first load error replaces the current message.
                        autoOpen -> null
                        load.errors.isNotEmpty() -> load.errors.first()
                        else -> cur.message
                    },
                )
            }
            // Runs after the list is published, because measurePings reads the servers from
            // _ui.value.
            measurePings(manual = false)
        }
    }

    // Stop-terminal states: the tunnel counts as gone once it disconnects or fails, including a
    // missing engine.
    private fun isDisconnectedOrFailed(it: VpnStatus): Boolean =
        it is VpnStatus.Disconnected || it is VpnStatus.Error || it is VpnStatus.EngineMissing

    // Start-terminal states: success, an error or a missing engine all end a wait.
    private fun isConnectedOrFailed(it: VpnStatus): Boolean =
        it is VpnStatus.Connected || it is VpnStatus.Error || it is VpnStatus.EngineMissing

    // Suspends until VpnState reaches a stop-terminal state; it returns at once if the state is
    // already there, because StateFlow hands over its current value first.
    private suspend fun firstDisconnectedOrFailed() = VpnState.status.first(::isDisconnectedOrFailed)

    // Connecting counts as active, so actions that need a stopped tunnel are also blocked
    // mid-connect.
    private fun vpnActive(): Boolean {
        val st = VpnState.status.value
        return st is VpnStatus.Connected || st is VpnStatus.Connecting
    }

    fun measurePings(manual: Boolean = true) {
        // Cancels the previous batch first; the pings map is then replaced as a whole below.
        pingJob?.cancel()
        // Disabled servers get no entry at all, so they show no ping state.
        val servers = _ui.value.servers.filter { it.enabled }
        // Every enabled server is marked Measuring before any task starts.
        _ui.update { cur -> cur.copy(pings = servers.associate { it.id to PingResult.Measuring }) }
        pingJob = viewModelScope.launch { measurePings(servers) }
    }

    // Ограничиваем параллельность: не более 8 замеров одновременно.
    private suspend fun measurePings(items: List<ServerItem>) = coroutineScope {
        // With 20 servers, 20 coroutines start at once, but only 8 run Ping.measure at a time
        // while the rest wait in acquire; coroutineScope returns after all of them finish.
        val gate = Semaphore(8)
        items.forEach { item -> launch { measurePingTask(gate, item) } }
    }

    private suspend fun measurePingTask(gate: Semaphore, item: ServerItem) {
        gate.acquire()
        // finally returns the permit even when the task is cancelled, so waiting tasks can
        // proceed.
        try {
            val r: PingResult = Ping.measure(getApplication(), item)
            // Merges one result into the latest map, so parallel tasks never overwrite each
            // other's entries.
            _ui.update { it.copy(pings = it.pings + (item.id to r)) }
        } finally {
            gate.release()
        }
    }

    fun select(item: ServerItem) {
        // Unsupported profiles are never selected; the toast uses a generic reason when the item
        // gives none.
        if (!item.enabled) {
            toast("Профиль не поддерживается: ${item.unsupportedReason ?: "неизвестный тип"}")
            return
        }
        // Computed before the state changes, so tapping the current profile again does not rebuild
        // the tunnel.
        val changed = item.id != _ui.value.selectedId
        // Persisted immediately, so later reloads and the next app start keep this choice.
        repo.store.selectedServerId = item.id
        _ui.update { it.copy(selectedId = item.id) }
        // Уже подключены/подключаемся и выбрали другой профиль → пересобираем
        // туннель, чтобы подключился именно он.
        val st = VpnState.status.value
        val connectedOrConnecting = st is VpnStatus.Connected || st is VpnStatus.Connecting
        if (changed && connectedOrConnecting) {
            switchJob?.cancel()
            // switching stays true for the whole stop-then-reconnect cycle, which lasts up to
            // about 35 seconds (10 + 25) in the worst case.
            _ui.update { it.copy(switching = true) }
            switchJob = viewModelScope.launch {
                try {
                    // Ждём остановку по событию статуса, а не фиксированной паузой.
                    ChegaVpnService.stop(getApplication())
                    // The old tunnel gets at most 10 seconds to stop or fail, and
                    // reconnect is signalled even if the wait times out.
                    withTimeoutOrNull(10_000) { firstDisconnectedOrFailed() }
                    // Туннель поднимается уже для нового выбранного.
                    _reconnect.emit(Unit)
                    // Держим признак переключения, пока туннель реально не поднимется
                    // (Connected) либо не истечёт таймаут.
                    withTimeoutOrNull(25_000) {
                        // Waits up to 25 seconds for Connected or a failure. Whether it arrives or not,
                        // the finally block clears the switching flag.
                        VpnState.status.first(::isConnectedOrFailed)
                    }
                } finally {
                    _ui.update { it.copy(switching = false) }
                }
            }
        }
    }

    fun selectHomeTab(tab: HomeTab) {
        // Refused only when the tab actually changes and the tunnel is up or starting; tapping the
        // current tab always passes.
        if (tab != _ui.value.homeTab && (vpnActive() || VpnState.status.value is VpnStatus.Connected)) {
            toast("Сначала отключитесь, чтобы сменить вкладку")
            return
        }
        repo.store.homeTab = tab
        // Keeps the current selection if it belongs to the new tab, else takes the first enabled
        // server there, else null; switching to Telegram always yields null, because no server
        // matches it.
        _ui.update { cur ->
            val selectedId = cur.selected?.takeIf { it.matchesTab(tab) }?.id
                ?: cur.servers.firstOrNull { it.enabled && it.matchesTab(tab) }?.id
            cur.copy(homeTab = tab, selectedId = selectedId)
        }
        // Written after the update, so the store gets the id that was actually chosen, including
        // null.
        repo.store.selectedServerId = _ui.value.selectedId
    }

    // Maps each tab to one protocol; the Telegram tab matches no server.
    private fun ServerItem.matchesTab(tab: HomeTab): Boolean = when (tab) {
        HomeTab.Vless     -> protocol == VpnProtocol.Xray
        HomeTab.AmneziaWg -> protocol == VpnProtocol.AmneziaWg
        HomeTab.Telegram  -> false
    }

    fun remove(item: ServerItem) {
        // The in-memory and persisted selections are cleared only if they pointed at the removed
        // item; the reload then picks a new default.
        viewModelScope.launch(Dispatchers.IO) {
            repo.remove(item)
            if (repo.store.selectedServerId == item.id) {
                repo.store.selectedServerId = null
            }
            _ui.update { cur ->
                cur.copy(selectedId = if (cur.selectedId == item.id) null else cur.selectedId)
            }
            // reloadServers launches its own coroutine, so this IO job ends without waiting for
            // the reload.
            reloadServers()
        }
    }

    fun rename(item: ServerItem, name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.rename(item, name)
            reloadServers()
        }
    }

    /** Меню действий открывается только для пользовательских профилей. */
    fun openMenu(item: ServerItem) {
        // Items that are not user profiles get no menu.
        if (item.isUser) _ui.update { it.copy(menuFor = item) }
    }

    // Opening a dialog closes the action menu in the same state update.
    fun askRename(item: ServerItem) { _ui.update { it.copy(renameFor = item, menuFor = null) } }
    fun askDelete(item: ServerItem) { _ui.update { it.copy(deleteFor = item, menuFor = null) } }

    fun dismissDialogs() { _ui.update { it.copy(renameFor = null, deleteFor = null, menuFor = null) } }

    fun openAdd() { _ui.update { it.copy(showAdd = true, addError = null) } }
    // Resets the busy and error fields, so a reopened add sheet starts with no error or spinner.
    fun closeAdd() { _ui.update { it.copy(showAdd = false, addBusy = false, addError = null) } }

    private suspend fun addTextTask(text: String, name: String) = repo.addText(text, name)

    fun add(text: String, name: String) {
        // Text that starts with the app's own scheme, in any letter case, goes to the import
        // confirmation instead of being parsed as a profile.
        if (text.trim().startsWith("chegavpn:", ignoreCase = true)) {
            closeAdd()
            handleDeepLink(text.trim())
            return
        }
        _ui.update { it.copy(addBusy = true, addError = null) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { addTextTask(text, name) }
            // On success the sheet closes and the servers reload; on failure the sheet stays open
            // and shows the error.
            when (result) {
                is AddResult.Ok -> _ui.update {
                    it.copy(addBusy = false, showAdd = false, message = "Добавлено: ${result.count}")
                }.also { reloadServers() }
                is AddResult.Fail -> _ui.update {
                    it.copy(addBusy = false, addError = result.message)
                }
            }
        }
    }

    /** Ссылка chegavpn:… — сначала показываем подтверждение импорта. */
    fun handleDeepLink(raw: String?) {
        // A valid link returns to Main and stores the request; nothing is added until
        // confirmImport runs.
        when (val r = ImportLink.parse(raw)) {
            is ImportLink.Result.Bad -> toast(r.message)
            is ImportLink.Result.Ok  -> _ui.update {
                it.copy(screen = Screen.Main, pendingImport = r.request)
            }
        }
    }

    fun cancelImport() = _ui.update { it.copy(pendingImport = null) }

    private suspend fun confirmImportTask(req: ImportRequest): AddResult {
        // Only AmneziaWg imports carry a display name; every other kind passes an empty name to
        // addText.
        val name = if (req.kind == ImportKind.AmneziaWg) req.displayName else ""
        return repo.addText(req.payload, name)
    }

    fun confirmImport() {
        val req = _ui.value.pendingImport ?: return
        // Cleared before the async add, so the confirmation closes at once and a second tap finds
        // no request.
        _ui.update { it.copy(pendingImport = null) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { confirmImportTask(req) }
            when (result) {
                is AddResult.Ok   -> { toast("Добавлено: ${result.count}"); reloadServers() }
                is AddResult.Fail -> toast(result.message)
            }
        }
    }

    fun openSubscriptions() { _ui.update { it.copy(screen = Screen.Subscriptions) } }

    fun editSubscription(id: String?) {
        // Switching to another subscription is ignored while a replace is in flight.
        if (_ui.value.subscriptionEditBusy) return
        _ui.update { it.copy(editingSubscription = id, subscriptionEditError = null) }
    }

    private suspend fun replaceSubscriptionResult(id: String, url: String): AddResult {
        return repo.replaceSubscription(id, url)
    }

    fun replaceSubscription(url: String) {
        val id = _ui.value.editingSubscription ?: return
        if (_ui.value.subscriptionEditBusy) return
        // Refused while the tunnel is up or starting; the error appears in the edit form rather
        // than as a toast.
        if (vpnActive()) {
            _ui.update { it.copy(subscriptionEditError = "Отключите VPN перед заменой подписки.") }
            return
        }
        _ui.update { it.copy(subscriptionEditBusy = true, subscriptionEditError = null) }
        viewModelScope.launch {
            // On success editing ends and the servers reload; on failure editing stays open with
            // the message.
            when (val result = withContext(Dispatchers.IO) { replaceSubscriptionResult(id, url) }) {
                is AddResult.Ok -> {
                    _ui.update {
                        it.copy(
                            editingSubscription = null,
                            subscriptionEditBusy = false,
                            message = "Подписка заменена"
                        )
                    }
                    reloadServers()
                }
                is AddResult.Fail -> _ui.update {
                    it.copy(subscriptionEditBusy = false, subscriptionEditError = result.message)
                }
            }
        }
    }

    fun removeSource(id: String) {
        // The stop request is sent, not awaited, before the source is removed.
        if (vpnActive()) ChegaVpnService.stop(getApplication())
        viewModelScope.launch(Dispatchers.IO) {
            repo.removeSource(id)
            // Only the in-memory selection is cleared, so reloadServers then picks the stored id
            // if it still exists, or else the first enabled server of the tab.
            _ui.update { it.copy(selectedId = null) }
            reloadServers()
        }
    }

    fun askClearAll() { _ui.update { it.copy(confirmClearAll = true) } }
    fun dismissClearAll() { _ui.update { it.copy(confirmClearAll = false) } }

    /** Удалить все добавленные пользователем подписки и ссылки разом и вернуться на
     *  главный экран. */
    fun clearAll() {
        // The stop request is sent, not awaited, before all user data is removed.
        if (vpnActive()) ChegaVpnService.stop(getApplication())
        _ui.update { it.copy(confirmClearAll = false) }
        viewModelScope.launch(Dispatchers.IO) {
            repo.removeAllUser()
            // Unlike removeSource, this also clears the persisted selection, so the reload falls
            // back to the first enabled server of the tab.
            repo.store.selectedServerId = null
            _ui.update { it.copy(screen = Screen.Main, selectedId = null) }
            reloadServers()
        }
    }

    fun openExclusions() {
        _ui.update { it.copy(screen = Screen.Exclusions) }
        // Apps load once per ViewModel; later visits reuse the cached list.
        if (_apps.value == null) loadApps()
    }

    /** true — «назад» обработан здесь; false — можно закрывать приложение. */
    fun back(): Boolean {
        // Back closes the add sheet first, then returns any other screen to Main; it returns false
        // only on Main with no sheet open.
        if (_ui.value.showAdd) { closeAdd(); return true }
        if (_ui.value.screen != Screen.Main) { _ui.update { it.copy(screen = Screen.Main) }; return true }
        return false
    }

    // There is a single message slot: a newer message replaces one not yet shown, and messageShown
    // clears it.
    fun toast(msg: String) = _ui.update { it.copy(message = msg) }
    fun messageShown() = _ui.update { it.copy(message = null) }

    fun setMode(m: TunnelMode) {
        // Selecting the current mode again does nothing, so no reconnect happens.
        if (m == _ui.value.mode) return
        repo.store.mode = m
        _ui.update { it.copy(mode = m) }
        // The visible package set switches to the one kept for the new mode.
        _excluded.value = repo.store.effectiveExcluded(repo.exclusions)
        // Поднятый туннель пересобираем под новый режим.
        if (VpnState.status.value is VpnStatus.Connected) {
            viewModelScope.launch {
                ChegaVpnService.stop(getApplication())
                withTimeoutOrNull(10_000) { firstDisconnectedOrFailed() }
                _reconnect.emit(Unit)
            }
        }
    }

    fun toggleExcluded(pkg: String) {
        // This one package cannot be toggled in either mode; a toast explains why and the set
        // stays unchanged.
        if (pkg == "ru.oneme.app") {
            toast("MAX всегда работает без VPN")
            return
        }
        val cur = _excluded.value
        // Toggles membership: with {a, b}, pkg b gives {a} and pkg c gives {a, b, c}.
        val next = if (pkg in cur) cur - pkg else cur + pkg
        _excluded.value = next
        // The new set goes to the store field for the current mode.
        if (repo.store.mode == TunnelMode.ExceptSelected) repo.store.excludedPackages = next
        else repo.store.includedPackages = next
    }

    /** Сбросить переопределение выбранного набора режима (вернуться к пресету). */
    fun resetExcluded() {
        // ExceptSelected resets to null and the other mode to an empty set; the flow is then read
        // again from the store.
        if (repo.store.mode == TunnelMode.ExceptSelected) repo.store.excludedPackages = null
        else repo.store.includedPackages = emptySet()
        _excluded.value = repo.store.effectiveExcluded(repo.exclusions)
    }

    /** Приложения, отмеченные по умолчанию, — наверх. */
    private class DefaultFirstComparator : Comparator<AppEntry> {
        /**
         * Booleans order false before true, so comparing b to a puts the isDefault entries first.
         */
        override fun compare(a: AppEntry, b: AppEntry): Int = b.isDefault.compareTo(a.isDefault)
    }

    private class ThenByLabelComparator(private val previous: Comparator<AppEntry>) : Comparator<AppEntry> {
        /**
         * Ties on the previous comparator fall back to a case-insensitive label order, e.g.
         * "apple" before "Banana".
         */
        override fun compare(a: AppEntry, b: AppEntry): Int = previous.compare(a, b).let { if (it != 0) it
            else a.label.lowercase().compareTo(b.label.lowercase())
        }
    }

    private fun loadApps() {
        viewModelScope.launch(Dispatchers.IO) {
            val pm = getApplication<Application>().packageManager
            // The default set comes from the exclusions preset; it only marks entries and does not
            // filter them.
            val default = repo.exclusions.androidApps.map { it.packageName }.toSet()
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // Only launchable activities are listed and the app itself is dropped; a package with
            // several launcher activities keeps the first label found.
            val apps = pm.queryIntentActivities(intent, 0)
                .map { it.activityInfo.packageName to it.loadLabel(pm).toString() }
                .filter { it.first != getApplication<Application>().packageName }
                .distinctBy { it.first }
                .map { (pkg, label) -> AppEntry(label, pkg, isDefault = pkg in default) }
                .sortedWith(ThenByLabelComparator(DefaultFirstComparator()))
            // Written from the IO thread; a StateFlow value write is thread-safe.
            _apps.value = apps
        }
    }

    /** Иконка установленного приложения 96×96 или null. */
    fun loadIcon(pkg: String): Bitmap? {
        // Runs on the caller's thread; any lookup or conversion failure yields null instead of
        // throwing.
        return try {
            val pm = getApplication<Application>().packageManager
            pm.getApplicationIcon(pkg).toBitmap(96, 96)
        } catch (_: PackageManager.NameNotFoundException) { null }
        catch (_: Exception) { null }
    }
}
