package app.chega.tunnel

import com.zenmefen.vpn.vpn.VpnQuickTileService

/**
 * Keeps the quick tile in step with TunnelStatus while its coroutine lives.
 */
internal class StopServiceJob(
    private val service: VpnQuickTileService
) {
    // Refreshes the tile on every tunnel status change; never returns.
    suspend fun run() {
        TunnelStatus.state.collect { VpnQuickTileService.updateTile(service) }
    }
}
