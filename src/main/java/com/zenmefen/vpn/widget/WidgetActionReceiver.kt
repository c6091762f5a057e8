package com.zenmefen.vpn.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.VpnService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.proxy.AppLogger
import app.proxy.ProxyKind
import app.proxy.SettingsStore
import switcher.ServerSwitchUpdater
import app.chega.tunnel.ConnectingState
import app.chega.tunnel.DisconnectedState
import app.chega.tunnel.DisconnectingState
import app.chega.tunnel.VpnStateHolder
import app.util.AppUtils
import app.util.VpnUtils
import app.widget.Protocol
import app.widget.VpnNotificationUpdater
import app.widget.VpnStatusFetcher
import app.widget.WidgetActionRunner
import app.widget.WidgetActionWorker
import app.widget.WidgetController
import app.widget.WidgetServer
import app.widget.WidgetUpdater

class WidgetActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext
        val action = intent.action ?: return
        val serverId = intent.getStringExtra("server_id")
        val directUrl = intent.data?.lastPathSegment
        // goAsync keeps the broadcast alive after onReceive returns; the pending result goes to
        // the worker along with this receiver.
        val pendingResult = goAsync()
        WidgetController.scope.launch(
            block = WidgetActionRunner(
                WidgetActionWorker(action, app, pendingResult, this@WidgetActionReceiver, serverId, directUrl)
            )
        )
    }

    // Stops an active or starting connection; otherwise picks a server off the main thread and connects to it.
    suspend fun connectVpn(context: Context) {
        val prev = VpnStateHolder.stateHolder.stateFlow.value
        if (prev is DisconnectingState) return
        // A server selection already in progress ignores repeated taps.
        if (WidgetController.pingRunning) return
        // In these states the tap stops the service; if stopping throws, the app is opened
        // instead.
        if (prev is DisconnectedState || prev is ConnectingState) {
            runCatching { VpnUtils.stopVpnService(context) }.onFailure { startMainActivity(context) }
            return
        }
        // A non-null result means the user must grant VPN consent, which needs an activity.
        if (VpnService.prepare(context) != null) {
            startMainActivity(context); return
        }
        WidgetController.pingRunning = true
        WidgetUpdater.updateAllWidgets(context)
        try {
            val server = withContext(Dispatchers.IO, VpnStatusFetcher(context))
            if (server != null) {
                AppLogger.instance.log("Widget", "подключение из виджета: ${server.getName()}")
                VpnUtils.startVpnService(context, server.getHost())
            } else {
                // No server was picked, so the user chooses in the app.
                startMainActivity(context)
            }
        } catch (e: Exception) {
            AppLogger.instance.log("Widget", "не удалось подключиться: ${e.javaClass.simpleName}")
            startMainActivity(context)
        } finally {
            // Cleared in finally so a failed or cancelled selection cannot block later taps.
            WidgetController.pingRunning = false
        }
    }

    companion object {
        fun startMainActivity(context: Context) {
            runCatching { context.startActivity(AppUtils.createToggleIntent(context)) }
        }

        fun enableAutoServer(context: Context) {
            val prefs = context.applicationContext
                .getSharedPreferences("chega_settings", Context.MODE_PRIVATE)
            // Already on: nothing is written and no restart happens.
            if (prefs.getBoolean("auto_server", false)) return
            prefs.edit().putBoolean("auto_server", true).apply()
            val state = VpnStateHolder.stateHolder.stateFlow.value
            if (state is DisconnectedState || state is ConnectingState) {
                WidgetController.instance.restartSwitch(context, VpnNotificationUpdater(context))
            }
        }

        fun connectServer(context: Context, serverId: String) {
            val store = SettingsStore(context)
            val available = getServersByProtocol(context, store)
            if (available.isEmpty()) return
            // Unknown ids, or ids of the other protocol, leave settings untouched.
            if (available.none { it.id == serverId }) return
            // Computed before the writes below, which would otherwise erase the difference.
            val changed = store.isAutoServer() || store.getSelected() != serverId
            store.setSelected(serverId)
            store.setAutoServer(false)
            // Settings are still written, but re-selecting the current manual server skips the
            // restart.
            if (!changed) return
            val state = VpnStateHolder.stateHolder.stateFlow.value
            if (state is DisconnectedState || state is ConnectingState) {
                WidgetController.instance.restartSwitch(context, ServerSwitchUpdater(context, serverId))
            }
        }

        // Keeps only the servers whose protocol matches the selected home tab.
        fun getServersByProtocol(context: Context, settings: SettingsStore): List<WidgetServer> {
            // Any tab other than AmneziaWg maps to Xray.
            val target = if (settings.getHomeTab() == ProxyKind.AmneziaWg) Protocol.Awg else Protocol.Xray
            return AppUtils.loadServers(context).filter { (if (it.isAwg) Protocol.Awg else Protocol.Xray) == target }
        }
    }
}
