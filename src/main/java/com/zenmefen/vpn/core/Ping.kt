/*
 * Measures latency to a server by going around the VPN tunnel. measure first picks a physical
 * network, meaning one that is not a VPN and has internet. TCP profiles get timed socket connects
 * bound to that network. Hysteria2 and AWG endpoints instead use the system ping tool, but only
 * when the VPN is disconnected and that network is the default. Each probe gives a PingResult: the
 * best time in Ms, Timeout, or Unavailable when no probe can run.
 */
package com.zenmefen.vpn.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.zenmefen.vpn.vpn.VpnState
import com.zenmefen.vpn.vpn.VpnStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/** Direct server reachability probe. */
object Ping {
    const val OK_MS = 300
    const val GOOD_MS = 120

    private const val TIMEOUT_MS = 3_000
    private const val ATTEMPTS = 2

    suspend fun measure(context: Context, item: ServerItem): PingResult = withContext(Dispatchers.IO) {
        val net = physicalNetwork(context) ?: return@withContext PingResult.Unavailable
        val state = VpnState.status.value
        // The ping process is not bound to net, so ICMP is only used when no tunnel is up and net
        // is already the default route.
        val canUseIcmp = state == VpnStatus.Disconnected && isDefaultPhysicalNetwork(context, net)

        when (item) {
            is ServerProfile -> {
                if (item.kind == ProxyKind.Hysteria2) {
                    udpServer(item.host, canUseIcmp)
                } else {
                    tcp(item.host, listOf(item.port), net)
                }
            }
            is AwgProfile -> {
                // Only the host part of the endpoint is used. An endpoint that cannot be parsed
                // gives Unavailable rather than Timeout.
                val endpoint = LinkParser.Uri.hostPort(item.endpoint)?.first
                    ?: return@withContext PingResult.Unavailable
                udpServer(endpoint, canUseIcmp)
            }
        }
    }

    private fun udpServer(host: String, canUseIcmp: Boolean): PingResult =
        if (!canUseIcmp) PingResult.Unavailable
        else icmp(host)?.let(PingResult::Ms) ?: PingResult.Timeout

    private fun tcp(host: String, ports: List<Int>, net: Network): PingResult {
        // The host is resolved through net rather than the default network. A lookup failure means
        // nothing can be probed, so it is reported as Unavailable.
        val address = runCatching { net.getByName(host) }.getOrNull()
            ?: return PingResult.Unavailable
        var best = Int.MAX_VALUE
        for (port in ports) {
            // Each port gets up to ATTEMPTS connects, and the fastest one wins. For example, 45 ms
            // and 38 ms give 38.
            repeat(ATTEMPTS) {
                try {
                    val elapsedMs = Socket().use { socket ->
                        socket.tcpNoDelay = true
                        // Binding must happen before connect so the handshake leaves through the
                        // physical network.
                        net.bindSocket(socket)
                        // Whole milliseconds are truncated and raised to at least 1. For example,
                        // a 0.4 ms connect reports 1.
                        val startedAt = System.nanoTime()
                        socket.connect(InetSocketAddress(address, port), TIMEOUT_MS)
                        ((System.nanoTime() - startedAt) / 1_000_000L)
                            .toInt()
                            .coerceAtLeast(1)
                    }
                    if (elapsedMs < best) best = elapsedMs
                } catch (_: Exception) {
                    // Try the next bounded attempt or next port.
                }
            }
            // Later ports are tried only if every attempt on the earlier ports failed.
            if (best != Int.MAX_VALUE) break
        }
        return if (best == Int.MAX_VALUE) PingResult.Timeout else PingResult.Ms(best)
    }

    fun physicalNetwork(context: Context): Network? = try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val active = cm.activeNetwork
        // The active network is put first, and distinct drops it when allNetworks repeats it.
        val usable = listOfNotNull(active).plus(cm.allNetworks).distinct().filter {
            val caps = cm.getNetworkCapabilities(it)
            caps != null &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        // The active network is preferred if it qualifies. Otherwise the first validated candidate
        // is used, and the result is null if there is none.
        usable.firstOrNull { it == active }
            ?: usable.firstOrNull {
                cm.getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
            }
    } catch (_: Exception) {
        null
    }

    /**
     * Gives null when the physical network is itself the active one.
     */
    fun underlyingNetwork(context: Context): Network? =
        physicalNetwork(context)?.takeUnless { isDefaultPhysicalNetwork(context, it) }

    private fun isDefaultPhysicalNetwork(context: Context, network: Network): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetwork == network
    }

    private fun icmp(host: String): Int? {
        if (host.isEmpty() || host.startsWith("-")) return null
        // Only letters, digits, '.', '-' and ':' are allowed, and a leading '-' was rejected
        // above, so the host cannot be read as a ping option.
        if (host.any { !it.isLetterOrDigit() && it != '.' && it != '-' && it != ':' }) return null
        val process = try {
            ProcessBuilder("/system/bin/ping", "-c", "2", "-W", "2", host)
                .redirectErrorStream(true)
                .start()
        } catch (_: Exception) {
            return null
        }
        val output = try {
            // The output is read to the end of the stream before waitFor is called.
            process.inputStream.bufferedReader().use { it.readText() }
        } catch (_: Exception) {
            return null
        }
        return try {
            // If the process outlives the 8 s bound, it is killed and the result is null.
            if (!process.waitFor(8, TimeUnit.SECONDS)) {
                process.destroyForcibly()
                return null
            }
            // The smallest reply time is rounded up. For example, time=12.3 and time=15 give 13.
            Regex("""time[=<]([0-9.]+)""").findAll(output)
                .mapNotNull { it.groupValues[1].toDoubleOrNull() }
                .minOrNull()?.let { ceil(it).toInt().coerceAtLeast(1) }
        } catch (_: Exception) {
            null
        }
    }
}
