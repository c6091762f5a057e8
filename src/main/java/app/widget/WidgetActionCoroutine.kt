/*
 * Dispatches a widget broadcast action by its string name to the receiver, the settings and the
 * connection helpers. SELECT and NEXT change the chosen server or switch to automatic choice,
 * REFRESH forces a widget refresh, and FAMILY switches the home tab between the AmneziaWG and Xray
 * groups. Unknown actions do nothing. It is run by runWidgetActionWorker, which bounds it with a
 * timeout.
 */
package app.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zenmefen.vpn.widget.WidgetActionReceiver
import app.proxy.ProxyKind
import app.proxy.SettingsStore
import app.chega.tunnel.ConnectingState
import app.chega.tunnel.DisconnectedState
import app.chega.tunnel.VpnStateHolder
import ui.MainThreadTask

internal suspend fun runWidgetActionCoroutine(
    receiver: WidgetActionReceiver,
    context: Context,
    action: String,
    profileName: String?,
    protocol: String
) {
    when (action) {
        "com.zenmefen.vpn.widget.TOGGLE" -> {
            receiver.connectVpn(context)
        }
        "com.zenmefen.vpn.widget.SELECT" -> {
            when (profileName) {
                // Marker value that stands for automatic server choice
                "\u0000auto" ->
                    WidgetActionReceiver.enableAutoServer(context)
                // A SELECT without a profile name is ignored.
                null -> return
                else -> WidgetActionReceiver.connectServer(context, profileName)
            }
        }
        "com.zenmefen.vpn.widget.REFRESH" -> {
            WidgetController.refresh(context, force = true)
        }
        "com.zenmefen.vpn.widget.NEXT" -> {
            val store = SettingsStore(context)
            val filtered = WidgetActionReceiver.getServersByProtocol(context, store)
            val isAuto = store.isAutoServer()
            val currentId = store.getSelected()
            // Picks the server after the current one in the protocol-filtered list. With ids [a,
            // b, c], current b gives c, current c gives null, and an unknown id or auto mode gives
            // a.
            val nextId = when {
                filtered.isEmpty() -> null
                isAuto -> filtered.first().id
                else -> {
                    val index = filtered.indexOfFirst { it.id == currentId }
                    when {
                        index < 0 -> filtered.first().id
                        index != filtered.lastIndex -> filtered[index + 1].id
                        else -> null
                    }
                }
            }
            // Null comes from an empty list or the last entry and falls back to automatic choice,
            // so repeated NEXT steps through the servers and then to auto.
            if (nextId == null) {
                WidgetActionReceiver.enableAutoServer(context)
            } else {
                WidgetActionReceiver.connectServer(context, nextId)
            }
        }
        "com.zenmefen.vpn.widget.FAMILY" -> {
            // Any protocol string other than "awg" is treated as Xray.
            val targetProtocol = if (protocol == "awg") Protocol.Awg else Protocol.Xray
            val prefs = context.applicationContext
                .getSharedPreferences(
                    "chega_settings",
                    Context.MODE_PRIVATE
                )
            // A missing or unrecognized home_tab reads as Vless, and Telegram is mapped to Vless,
            // so only AmneziaWg counts as the Awg group.
            val currentProtocol = Result.runCatching {
                ProxyKind.valueOf(
                    checkNotNull(
                        prefs.getString(
                            "home_tab",
                            null
                        )
                    )
                )
            }.getOrElse { ProxyKind.Vless }.let { tab ->
                if (tab == ProxyKind.Telegram) {
                    ProxyKind.Vless
                } else {
                    tab
                }
            }.let { tab ->
                if (tab == ProxyKind.AmneziaWg) Protocol.Awg else Protocol.Xray
            }
            // If the requested group is already the current one, nothing is written or posted.
            if (currentProtocol == targetProtocol) return
            val state = VpnStateHolder.currentState.value
            // The tab and the selection are rewritten here only when the state is neither
            // disconnected nor connecting; otherwise MainThreadTask is posted to the main thread
            // instead.
            if (state !is DisconnectedState &&
                state !is ConnectingState
            ) {
                prefs.edit()
                    .putString(
                        "home_tab",
                        (
                            if (targetProtocol == Protocol.Awg) {
                                ProxyKind.AmneziaWg
                            } else {
                                ProxyKind.Vless
                            }
                        ).name
                    )
                    .apply()
                val protocolServers = loadServers(context)
                    .filter { server ->
                        (if (server.isAwg) Protocol.Awg else Protocol.Xray) == targetProtocol
                    }
                val selected = prefs.getString(
                    "selected",
                    null
                )
                // The old selection is kept if it belongs to the target group, otherwise the
                // group's first server is taken. With no servers, null is written, which
                // SharedPreferences treats as removing the key.
                prefs.edit()
                    .putString(
                        "selected",
                        protocolServers.firstOrNull { it.id == selected }?.id
                            ?: protocolServers.firstOrNull()?.id
                    )
                    .apply()
            } else {
                Handler(Looper.getMainLooper()).post(MainThreadTask(context, 2))
            }
        }
        else -> Unit
    }
}
