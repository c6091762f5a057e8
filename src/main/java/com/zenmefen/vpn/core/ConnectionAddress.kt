package com.zenmefen.vpn.core

import android.content.Context
import android.net.Network
import com.zenmefen.vpn.vpn.VpnStatus
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.Proxy
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The public address the phone is seen from: the VPN host while the tunnel is on,
 * or the answer of a direct probe over the physical network when it is off.
 */
object ConnectionAddress {

    suspend fun read(
        context: Context,
        status: VpnStatus,
        item: ServerItem?
    ): String? = withContext(Dispatchers.IO) {
        // Resolved before branching so both lookups stay off the tunnel; with no physical network,
        // the probe and any name lookup give null.
        val network = Ping.physicalNetwork(context)
        when (status) {
            VpnStatus.Connected -> tunnelAddress(item, network)
            VpnStatus.Disconnected -> directAddress(network)
            else -> null
        }
    }

    /** The numeric address of the VPN host, resolved over the physical network if needed. */
    private fun tunnelAddress(item: ServerItem?, network: Network?): String? {
        val host = when (item) {
            is ServerProfile -> item.host
            is AwgProfile -> LinkParser.Uri.hostPort(item.endpoint)?.first
            null -> null
        } ?: return null
        // A numeric host is returned normalized, with no DNS lookup.
        parseNumeric(host)?.let { return it }
        return runCatching { network?.getByName(host)?.hostAddress }.getOrNull()
    }

    private fun directAddress(network: Network?): String? {
        val connection = runCatching {
            // Bound to the physical network with no proxy, so the probe reports the address seen
            // outside the tunnel.
            network?.openConnection(URL("https://api.ipify.org"), Proxy.NO_PROXY) as? HttpURLConnection
        }.getOrNull() ?: return null
        return try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // Only a direct 200 counts; a redirect is treated as failure.
            connection.instanceFollowRedirects = false
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
            // One byte past the cap, so a body longer than 64 bytes fills the buffer and can be
            // rejected.
            val limit = MAX_BODY_BYTES + 1
            val buffer = ByteArray(limit)
            var total = 0
            connection.inputStream.use { stream ->
                while (total < limit) {
                    val read = stream.read(buffer, total, limit - total)
                    if (read < 0) break
                    total += read
                }
            }
            if (total == limit) null
            else parseNumeric(String(buffer, 0, total, Charsets.US_ASCII).trim())
        } catch (_: Exception) {
            null
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            connection.disconnect()
        }
    }

    /**
     * IPv4 as strict dotted decimal, IPv6 through [InetAddress]: anything else is a
     * failure.
     */
    @Suppress("ReturnCount")
    internal fun parseNumeric(text: String): String? {
        val value = text.removeSurrounding("[", "]")
        if (':' in value) {
            // Only literal-looking text reaches InetAddress, so a host name is never resolved
            // here.
            if (value.all { it.lowercaseChar() in "0123456789abcdef:." }) {
                return runCatching { InetAddress.getByName(value).hostAddress }.getOrNull()
            }
            return null
        }
        val parts = value.split('.')
        if (parts.size != 4 || parts.any { part -> part.length !in 1..3 || !part.all { it in '0'..'9' } }) return null
        val numbers = parts.map { it.toInt() }
        return if (numbers.all { it in 0..255 }) numbers.joinToString(".") else null
    }

    private const val TIMEOUT_MS = 2_500

    /**
     * Big enough for the longest textual IPv6 (39) with room to spare; a body that
     * fills it was not an address, so it is rejected rather than truncated into one.
     */
    private const val MAX_BODY_BYTES = 64
}
