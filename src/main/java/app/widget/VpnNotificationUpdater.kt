/*
 * Asks XrayCoreCallbacks.pickServer for a server and starts ChegaVpnService with its host; if none
 * is returned, nothing happens.
 */
package app.widget

import android.content.Context
import com.zenmefen.vpn.vpn.ChegaVpnService
import app.chega.tunnel.XrayCoreCallbacks

internal suspend fun updateVpnNotification(context: Context) {
    val server = XrayCoreCallbacks.pickServer(context)
    if (server != null) {
        ChegaVpnService.startVpnService(context, server.getHost())
    }
}
