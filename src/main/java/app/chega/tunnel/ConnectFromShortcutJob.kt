/*
 * Connects the VPN from the quick-settings tile. It picks a server off the main thread, then
 * either starts ChegaVpnService with that server's id or reports the failure to the tile service.
 */
package app.chega.tunnel

import android.content.Context
import android.os.SystemClock

import com.zenmefen.vpn.vpn.ChegaVpnService
import com.zenmefen.vpn.vpn.VpnQuickTileService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import model.AppLog

internal class ConnectFromShortcutJob(
    private val tileService: VpnQuickTileService, private val appContext: Context
) {
    suspend fun run() {
        try {
            val t0 = SystemClock.elapsedRealtime()
            val server = withContext(Dispatchers.IO) { XrayCoreCallbacks.instance.pickServer(appContext) }

            if (server == null) {
                tileService.onConnectFailed()
            } else {
                AppLog.log(
                    "Tile", "подключение из шторки: ${server.name}, выбор за ${SystemClock.elapsedRealtime() - t0} мс"
                )
                ChegaVpnService.connect(appContext, server.id)
            }
        } catch (e: Exception) {
            AppLog.log("Tile", "не удалось подключиться из шторки: ${e.javaClass.simpleName}")
            tileService.onConnectFailed()
        } finally {
            VpnQuickTileService.isConnecting = false
            VpnQuickTileService.updateTile(tileService)
        }
    }
}
