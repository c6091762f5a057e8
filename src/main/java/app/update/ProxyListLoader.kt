/*
 * Probes one server while holding a shared semaphore, which caps how many probes run at once. The
 * result goes into the UI state's ping map keyed by host, so probing the same host again replaces
 * its entry.
 */
package app.update

import app.proxy.ServerItem
import app.tunnel.TunnelProbe
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore

class ProxyListLoader(
    private val guard: Semaphore,
    private val viewModel: MainViewModel,
    private val request: ServerItem,
) {
    suspend operator fun invoke() {
        guard.acquire()
        try {
            val result = TunnelProbe.probe(
                viewModel.application(),
                request,
                4000L,
            )
            viewModel.uiState.update { current ->
                current.copy(pings = current.pings + (request.host to result))
            }
        } finally {
            // Released in finally, so a probe that throws or is cancelled still returns its
            // permit.
            guard.release()
        }
    }
}
