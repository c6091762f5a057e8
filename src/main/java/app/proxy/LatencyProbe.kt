/*
 * Measures round-trip latency to one server entry and returns it as a NumericValue, run as a
 * suspend function on a coroutine scope. It first picks a non-VPN internet network through
 * NetworkProbes.findBestNetwork. Hysteria2 profiles and AwgProfile endpoints are measured with
 * NetworkProbes.pingHost. Other ServerProfile kinds are measured by timing TCP connects bound to
 * that network. fastMode lowers the attempt count and the timeout.
 */
package app.proxy

import android.content.Context
import android.net.ConnectivityManager
import app.chega.tunnel.IdleState
import app.chega.tunnel.VpnStateHolder
import app.util.AppUtils
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope

class LatencyProbe(private val context: Context, private val target: ServerItem, private val fastMode: Boolean) : suspend CoroutineScope.() -> NumericValue {
    override suspend operator fun invoke(scope: CoroutineScope): NumericValue {
        val network = NetworkProbes.findBestNetwork(context) ?: return NumericValue.Unavailable
        val isIdle = VpnStateHolder.stateHolder.state.value == IdleState
        // pingHost takes no network argument, so ping results count only when the tunnel is idle
        // and the chosen network is also the system default; otherwise pingHost returns
        // Unavailable.
        val networkIsCurrentIdleDefault = isIdle && run {
                        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        cm.activeNetwork == network
        }
        return when (target) {
            is ServerProfile -> if (target.kind == ProxyProtocol.Hysteria2) {
                NetworkProbes.pingHost(target.host, networkIsCurrentIdleDefault, fastMode)
            } else {
                // The host is resolved through the chosen network's own DNS, and a failed lookup
                // gives Unavailable rather than ProbeFailure.
                val addr = runCatching { network.getByName(target.host) }.getOrNull()
                if (addr == null) NumericValue.Unavailable else {
                    val attempts = if (fastMode) 1 else 2
                    val timeout = if (fastMode) 1500 else 3000
                    // Each attempt yields its elapsed milliseconds, or null on any exception; fast
                    // mode makes one attempt with a 1500 ms timeout, and normal mode makes two
                    // with 3000 ms each.
                    val samples = (1..attempts).mapNotNull {
                        // 'use' closes the socket whether the connect succeeds or fails.
                        try {
                                Socket().use { socket ->
                                                socket.tcpNoDelay = true
                                                // The socket is bound before connect so the
                                                // connection goes over the chosen network.
                                                network.bindSocket(socket)
                                                // Elapsed nanoseconds are truncated to whole
                                                // milliseconds and raised to at least 1, so a 0.4 ms
                                                // connect reports 1.
                                                val started = System.nanoTime()
                                                socket.connect(InetSocketAddress(addr, target.port), timeout)
                                                ((System.nanoTime() - started) / 1_000_000L).toInt().coerceAtLeast(1)
                                }
                        } catch (e: Exception) {
                            null
                        }
                    }
                    // The lowest sample wins: samples 42 and 57 give 42, and attempts that all
                    // fail give ProbeFailure.
                    if (samples.isEmpty()) NumericValue.ProbeFailure else NumericValue.MillisValue(samples.min())
                }
            }
            is AwgProfile -> AppUtils.parseHostPort(target.endpoint)?.first?.let {
                // Only the host part of the endpoint is pinged, and an endpoint that cannot be
                // parsed gives Unavailable.
                NetworkProbes.pingHost(it, networkIsCurrentIdleDefault, fastMode)
            } ?: NumericValue.Unavailable
        }
    }
}
