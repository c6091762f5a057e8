/*
 * Handles widget toggle broadcasts by keeping the broadcast alive, running the toggle on a shared
 * background scope under a 9-second limit, and then always refreshing the widget and finishing the
 * broadcast. connectVpn reads VpnState to decide between stopping, ignoring the tap or starting.
 * It opens the main activity when VPN permission is missing, no enabled server is selected, or a
 * call fails.
 */
package com.zenmefen.vpn.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.VpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import com.zenmefen.vpn.core.AppLog
import com.zenmefen.vpn.core.SettingsStore
import com.zenmefen.vpn.data.ServerRepository
import com.zenmefen.vpn.vpn.ChegaVpnService
import com.zenmefen.vpn.vpn.VpnState
import com.zenmefen.vpn.vpn.VpnStatus
import com.zenmefen.vpn.vpn.VpnWidgetProvider

class WidgetActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext
        // An intent without an action returns before goAsync, so there is no pending result left
        // to finish.
        val action = intent.action ?: return
        // goAsync keeps the broadcast alive after onReceive returns; the pending result is
        // finished by the coroutine.
        val pendingResult = goAsync()
        scope.launch {
            try {
                // Only ACTION_TOGGLE does any work, and other actions just refresh the widget. If
                // the work takes longer than 9 seconds, it is cancelled and the result is quietly
                // dropped.
                withTimeoutOrNull(9000L) { if (action == ACTION_TOGGLE) connectVpn(app) }
            } catch (e: Exception) {
                AppLog.add("Widget", "действие $action не выполнено: ${e.javaClass.simpleName}")
            } finally {
                // Because this runs in finally, the widget is redrawn after success, timeout or
                // error alike.
                VpnWidgetProvider.refresh(app)
                pendingResult.finish()
            }
        }
    }

    // Stops an active or starting connection; otherwise reads the selected server off the main thread and connects to it.
    suspend fun connectVpn(context: Context) {
        val prev = VpnState.status.value
        // A tap while disconnecting is ignored, so a new connection is not started during
        // teardown.
        if (prev == VpnStatus.Disconnecting) return
        if (prev == VpnStatus.Connected || prev == VpnStatus.Connecting) {
            // If stopping throws, the app is opened instead.
            runCatching { ChegaVpnService.stop(context) }.onFailure { startMainActivity(context) }
            return
        }
        // A non-null result means the user must grant VPN consent, which needs an activity.
        if (VpnService.prepare(context) != null) {
            startMainActivity(context); return
        }
        try {
            val server = withContext(Dispatchers.IO) {
                // A disabled server is handled the same as having no selected server.
                ServerRepository(context).find(SettingsStore(context).selectedServerId)?.takeIf { it.enabled }
            }
            if (server != null) {
                AppLog.add("Widget", "подключение из виджета: ${server.title}")
                ChegaVpnService.start(context, server.id)
            } else {
                // No server is selected, so the user chooses in the app.
                startMainActivity(context)
            }
        } catch (e: Exception) {
            AppLog.add("Widget", "не удалось подключиться: ${e.javaClass.simpleName}")
            startMainActivity(context)
        }
    }

    companion object {
        const val ACTION_TOGGLE = "com.zenmefen.vpn.widget.TOGGLE"

        /**
         * SupervisorJob keeps one failed launch from cancelling the others, and the scope is
         * shared by every receiver instance.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        fun startMainActivity(context: Context) {
            // Any failure to start the activity is swallowed.
            runCatching { context.startActivity(widgetToggleIntent(context)) }
        }
    }
}
