/*
 * Works out the device's public IP address in a way that depends on the tunnel state. In
 * DisconnectedState it asks each IP-check host through the local SOCKS proxy, then falls back to
 * the selected server's host, resolved on the best network. In IdleState it queries api.ipify.org
 * directly on the best network, bypassing any proxy. Other states give null, and every failure
 * path yields null rather than throwing.
 */
package app.proxy

import android.content.Context
import app.chega.tunnel.ConnectionState
import app.chega.tunnel.DisconnectedState
import app.chega.tunnel.IdleState
import app.chega.tunnel.VpnStateHolder
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL

object ExternalIpResolver {
    suspend fun resolve(context: Context, mode: ConnectionState, source: ServerItem?): String? {
        // May be null; the disconnected branch only needs it for the DNS fallback, while the idle
        // branch gives up without it.
        val network = NetworkProbes.findBestNetwork(context)
        when (mode) {
            DisconnectedState -> {
                // Prefer the address seen through the local SOCKS proxy, else the server's own address.
                val socks = VpnStateHolder.holder.socksConfig.value
                if (socks != null) {
                    for (src in SocksClient.ipCheckHosts) {
                        // runCatching turns any failure of one host into null so the next host is
                        // tried; the first non-null answer wins.
                        val pub = runCatching { SocksClient.fetchIpViaProxy(src, socks) }.getOrNull()
                        if (pub != null) return pub
                    }
                }
                val host = when (source) {
                    is ServerProfile -> source.host
                    is AwgProfile -> source.endpoint.parseHostPort()?.first
                    null -> null
                } ?: return null
                // A host that normalizeHost accepts is returned as is; otherwise it is looked up
                // through the chosen network.
                return NetworkProbes.normalizeHost(host)
                    ?: runCatching { network?.getByName(host)?.hostAddress }.getOrNull()
            }
            IdleState -> {
                if (network == null) return null
                val conn = runCatching {
                    network.openConnection(URL("https://api.ipify.org"), Proxy.NO_PROXY) as HttpURLConnection
                }.getOrNull() ?: return null
                return try {
                    conn.connectTimeout = 2500
                    conn.readTimeout = 2500
                    conn.instanceFollowRedirects = false
                    // Only status 200 is accepted; with redirects disabled, any 3xx also ends in
                    // null.
                    if (conn.responseCode !in 200..200) return null
                    val buffer = ByteArray(65)
                    var n = 0
                    conn.inputStream.use { input ->
                        while (n < buffer.size) {
                            // read may return fewer bytes than asked, so the loop fills the buffer
                            // until it is full or the stream ends.
                            val read = input.read(buffer, n, buffer.size - n)
                            if (read < 0) break
                            n += read
                        }
                    }
                    // A full buffer means the reply is too long to be an IP address.
                    if (n == buffer.size) null else NetworkProbes.normalizeHost(String(buffer, 0, n, Charsets.US_ASCII).trim())
                } catch (_: Exception) {
                    null
                } finally {
                    // Also runs on the early return at the status check, so the connection is
                    // always closed.
                    conn.disconnect()
                }
            }
            else -> return null
        }
    }
}
