/*
 * Keeps one live ping value in viewModel.uiState current for one host. check first clears the old
 * value, then picks a host and a probe. It then loops forever, writing each result as a
 * host-to-result pair. Every write is a compareAndSet retry on uiState, so changes other code
 * makes to other fields in between are kept. In DisconnectedState the probe goes through the SOCKS
 * pair from VpnStateHolder; in IdleState it goes through LatencyProbe for server; in any other
 * state the call ends after clearing.
 */
package app.update

import android.app.Application
import android.os.SystemClock
import app.chega.tunnel.ConnectionState
import app.chega.tunnel.DisconnectedState
import app.chega.tunnel.IdleState
import app.chega.tunnel.VpnStateHolder
import app.proxy.LatencyProbe
import app.proxy.ProbeFailure
import app.proxy.ServerItem
import app.proxy.StringPair
import app.proxy.UpdateIdle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.net.URL

class LivePingMonitor(
    private val viewModel: MainViewModel,
    private val url: URL,
) {
    suspend fun check(connectionState: ConnectionState, server: ServerItem?) {

        val useLiveTunnel: Boolean = connectionState == DisconnectedState
        val probeHost = if (useLiveTunnel) VpnStateHolder.lastError else server?.host  // адрес для проверки сервера

        // The old result is cleared first, so a stale ping is never shown for a new host or state.
        do {
            val old = viewModel.uiState.value
        } while (!viewModel.uiState.compareAndSet(old, old.copy(livePing = null)))
     
        // A null host (no server given, or no lastError in DisconnectedState) leaves livePing
        // cleared and starts no probe.
        if (probeHost == null) return
        // Without the tunnel, probing runs only in IdleState.
        if (!useLiveTunnel && connectionState != IdleState)
            return

        // The cast accepts null; a non-null value of another type would throw ClassCastException.
        val liveSocks = VpnStateHolder.statusHolder.flow.value as StringPair?
        val socksProxy = if (useLiveTunnel) liveSocks else null

        // The tunnel path needs a SOCKS pair. Without one, a single ProbeFailure is shown and the
        // loop never starts.
        if (useLiveTunnel && socksProxy == null) {
            do {
                val old = viewModel.uiState.value
            } while (!viewModel.uiState.compareAndSet(old, old.copy(livePing = probeHost to ProbeFailure)))
            return
        }
        
        // UpdateIdle marks the host as being probed before the first result arrives.
        do {
            val old = viewModel.uiState.value
        } while (!viewModel.uiState.compareAndSet(old, old.copy(livePing = probeHost to UpdateIdle)))

        // Runs until the coroutine is cancelled. The delay is the cancellation point between
        // probes.
        while (true) {
            // elapsedRealtime is monotonic, so changing the wall clock cannot stretch or shrink
            // the wait that follows.
            val startedAt = SystemClock.elapsedRealtime()
            val result = 
                if (socksProxy != null) withContext(Dispatchers.IO) { 
                    SocksProbe(socksProxy, url).probe() 
                } 
                else if (server != null) {
                    val application = viewModel.getApplication<Application>()
                    // Both probes run on Dispatchers.IO; the result is then written back from the
                    // caller's context.
                    withContext(Dispatchers.IO) {
                        LatencyProbe(application, server, true).measure()
                    }
                } 
                else ProbeFailure
            // probeHost stays fixed for the whole loop, so a different host or state needs a new
            // call to check after the caller cancels this one.
            do {
                val old = viewModel.uiState.value
            } while (!viewModel.uiState.compareAndSet(old, old.copy(livePing = probeHost to result)))
            // Aims for 2 s from start to start with at least 250 ms between probes. A 1500 ms
            // probe waits 500 ms, and a 3000 ms probe waits 250 ms.
            delay((2000L - (SystemClock.elapsedRealtime() - startedAt)).coerceAtLeast(250L))
        }
        
    }
}
