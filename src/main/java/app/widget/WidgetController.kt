/*
 * Holds the widget's shared state in one process-wide object and derives what the widget shows
 * from it. Background work runs in a private IO scope. refresh starts one WidgetRefreshAction at a
 * time; that action reloads servers into servers and calls sendPings, which saves its results to
 * preferences. buildWidgetState combines settings, stored servers and pings read through AppUtils,
 * the VPN state and speed holders, pingRunning and statusText into one ConnectionState.
 * restartSwitch debounces a switch action, and startPings starts the two state collectors only
 * once.
 */
package app.widget

import android.content.Context
import app.proxy.ProxyKind
import app.proxy.ServerItem
import app.proxy.SettingsStore
import app.chega.tunnel.ConnectingState
import app.chega.tunnel.DisconnectedState
import app.chega.tunnel.DisconnectingState
import app.chega.tunnel.ErrorState
import app.chega.tunnel.IdleState
import app.chega.tunnel.UnavailableState
import app.chega.tunnel.VpnStateHolder
import app.util.AppUtils
import app.vpn.ui.VpnUiHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object WidgetController {

    /**
     * Set once under the object's lock by startPings and never cleared, so the collectors start
     * only once.
     */
    private var started: Boolean = false
    @Volatile
    var pingRunning: Boolean = false
    @Volatile
    var statusText: String? = null
    @Volatile
    var lastCheckTime: Long = 0L
    /**
     * The pending delayed switch; it is replaced under the object's lock, so each call supersedes
     * the previous one.
     */
    private var refreshJob: Job? = null
    /**
     * A SupervisorJob keeps one failed child from cancelling the scope or its other children.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * True while a refresh is in flight: set by compareAndSet in refresh and cleared in
     * WidgetRefreshAction's finally block.
     */
    val refreshGuard: AtomicBoolean = AtomicBoolean(false)
    @Volatile
    var servers: List<ServerItem> = emptyList()

    suspend fun sendPings(context: Context) {
        // Reads the volatile list once, so pinging and pruning use the same snapshot even if a
        // refresh replaces the list meanwhile.
        val servers = this.servers
        if (servers.isEmpty()) return
        val existing = AppUtils.loadPings(context).toMutableMap()
        // The loader gets six permits and writes into the previously stored pings; coroutineScope
        // returns only after the loader and every coroutine it launches finish.
        val semaphore = Semaphore(6)
        val parallelProfileLoader = ParallelProfileLoader(servers = servers, semaphore = semaphore, context = context, result = existing)
        coroutineScope(parallelProfileLoader)
        // Keep only the pings of the current servers
        existing.keys.retainAll(servers.map { it.id }.toSet())
        // Pings are written as ints keyed by server id, e.g. {a=42, b=-1} becomes {"a":42,"b":-1};
        // ids pruned above are absent.
        val jsonObject = JSONObject()
        for (entry in existing.entries) {
            jsonObject.put(entry.key, entry.value.toInt())
        }
        // pings_at is the timestamp that WidgetRefreshAction compares with its five-minute window;
        // apply writes asynchronously.
        context.applicationContext.getSharedPreferences("chega_widget", Context.MODE_PRIVATE).edit().putString("pings", jsonObject.toString()).putLong("pings_at", System.currentTimeMillis()).apply()
    }

    fun buildWidgetState(context: Context): ConnectionState {
        val applicationContext = context.applicationContext
        val settings = SettingsStore(applicationContext)
        // An AmneziaWg home tab selects Awg and every other tab selects Xray; only servers whose
        // awg flag matches are shown.
        val selectedProtocol = if (settings.getHomeTab() == ProxyKind.AmneziaWg) Protocol.Awg else Protocol.Xray
        val allServers = AppUtils.loadServers(applicationContext)
        val protocolServers = allServers.filter { (if (it.awg) Protocol.Awg else Protocol.Xray) == selectedProtocol }
        val pings = AppUtils.loadPings(applicationContext)
        // The when has no else, so it must cover every state; ErrorState instances and
        // UnavailableState both become Error.
        val phase = when (VpnStateHolder.stateHolder.value) {
            DisconnectedState -> ConnectionPhase.On
            ConnectingState -> ConnectionPhase.Connecting
            DisconnectingState -> ConnectionPhase.Disconnecting
            is ErrorState, UnavailableState -> ConnectionPhase.Error
            IdleState -> ConnectionPhase.Off
        }
        val autoMode = settings.isAutoServer()
        // Auto mode takes the last auto-picked server only if it is in this protocol's list, else
        // null; manual mode falls back to the first server when the saved one is missing.
        val selectedId = if (autoMode) {
            protocolServers.firstOrNull { it.id == settings.getLastAuto() }
        } else {
            val selected = settings.getSelected()
            protocolServers.firstOrNull { it.id == selected } ?: protocolServers.firstOrNull()
        }?.id
        val selectedPing = selectedId?.let { pings[it] }
        // With an 85 ms ping auto mode gives Авто · 85 мс; a ping of -1 gives Авто · ×, no stored
        // ping gives Авто · —, and no matching server gives plain Авто. Manual mode drops the
        // prefix, and no servers gives an empty label.
        val pingLabel = if (protocolServers.isEmpty()) "" else if (autoMode) {
            "Авто" + (if (selectedId != null) " · " + (if (selectedPing == null) "—" else if (selectedPing == -1) "×" else "$selectedPing мс") else "")
        } else {
            if (selectedPing == null) "—" else if (selectedPing == -1) "×" else "$selectedPing мс"
        }
        val speed = VpnStateHolder.speedHolder.value
        val connected = phase == ConnectionPhase.On
        val subscriptionUpdating = pingRunning
        val selected = settings.getSelected()
        val lastAuto = settings.getLastAuto()
        // One Auto row comes first, then one row per server; a server row is selected only in
        // manual mode and only for the same fallback choice as above.
        val serverRows = if (protocolServers.isNotEmpty()) {
            val selectedServer = protocolServers.firstOrNull { it.id == selected }
                ?: protocolServers.firstOrNull()
            val selectedServerId = selectedServer?.id
            val lastAutoServer = protocolServers.firstOrNull { it.id == lastAuto }
            val rows = ArrayList<WidgetRow>(1 + protocolServers.size)
            val autoPingLabel = if (lastAutoServer != null) VpnUiHelpers.formatPing(pings[lastAutoServer.id]) else null
            // Without a last-auto server the Auto row gets an empty label and level 3.
            val autoPingLevel = if (lastAutoServer != null) VpnUiHelpers.pingLevel(pings[lastAutoServer.id]) else 3
            rows.add(WidgetRow(id = null, title = "Авто (лучший)", auto = true, selected = autoMode, pingLabel = autoPingLabel ?: "", pingLevel = autoPingLevel))
            for (server in protocolServers) {
                val serverPing = pings[server.id]
                rows.add(WidgetRow(id = server.id, title = server.title, auto = false, selected = !autoMode && server.id == selectedServerId, pingLabel = VpnUiHelpers.formatPing(serverPing), pingLevel = VpnUiHelpers.pingLevel(serverPing)))
            }
            rows
        } else emptyList()
        val titleSelected = settings.getSelected()
        val titleLastAuto = settings.getLastAuto()
        // Auto mode shows the last auto-picked server's title or Авто (лучший); manual mode shows
        // the selected or first server, or empty text when there are no servers.
        val connectedServerName = if (autoMode) protocolServers.firstOrNull { it.id == titleLastAuto }?.title ?: "Авто (лучший)" else {
            val titleServer = protocolServers.firstOrNull { it.id == titleSelected }
                ?: protocolServers.firstOrNull()
            val titleServerId = titleServer?.id
            when (titleServerId) {
                null -> ""
                else -> protocolServers.first { it.id == titleServerId }.title
            }
        }
        // Speeds and IP are filled only while the phase is On; otherwise all three are null.
        val downloadSpeed = if (connected && speed != null) speed.download else null
        val uploadSpeed = if (connected && speed != null) speed.upload else null
        val externalIp = if (connected) WidgetController.statusText else null
        val serversEmpty = allServers.isEmpty()
        // A servers_at of 0 means the value was never stored, so an empty list then asks for a
        // first fetch.
        val needsInitialFetch = allServers.isEmpty() && applicationContext.applicationContext.getSharedPreferences("chega_widget", Context.MODE_PRIVATE).getLong("servers_at", 0L) == 0L
        return ConnectionState(
            phase = phase,
            pingRefreshing = subscriptionUpdating,
            protocol = selectedProtocol,
            autoMode = autoMode,
            options = serverRows,
            connectedTitle = connectedServerName,
            pingLabel = pingLabel,
            speedDown = downloadSpeed,
            speedUp = uploadSpeed,
            ip = externalIp,
            serversEmpty = serversEmpty,
            needsInitialFetch = needsInitialFetch,
        )
    }

    /**
     * Each call cancels the waiting switch and schedules a new one, so among calls less than 1.2 s
     * apart only the last runs; cancellation during the delay skips the action.
     */
    fun restartSwitch(context: Context, action: suspend () -> Unit) {
        synchronized(this) {
            refreshJob?.cancel()
            refreshJob = scope.launch { DelayedSwitchAction(action)() }
        }
    }

    fun refresh(context: Context, force: Boolean) {
        val application = context.applicationContext
        // Only one refresh runs at a time; calls made meanwhile return at once and are dropped,
        // not queued.
        if (!refreshGuard.compareAndSet(false, true)) return
        scope.launch { WidgetRefreshAction(force, application)() }
    }

    fun startPings(context: Context) {
        val application = context.applicationContext
        // The lock stops two callers from both seeing started as false.
        synchronized(this) {
            if (started) return
            started = true
        }
        // this is the launched coroutine, so the collector lives in the controller's scope.
        scope.launch { ConnectVpnAction(application)(this) }
        scope.launch { StopVpnAction(application)() }
    }
}
