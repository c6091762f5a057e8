/*
 * Stateless helpers for reachability checks and header and address parsing. pingHost runs the
 * system ping tool and keeps the lowest reported time. findBestNetwork chooses a non-VPN internet
 * network, and findAlternateNetwork returns that network only when it differs from the active
 * default. parseTrafficInfo reads a semicolon-separated key=value header into SubscriptionInfo,
 * formatGb renders a byte count, and normalizeHost canonicalizes an IPv4 or IPv6 literal.
 */
package app.proxy

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.net.InetAddress
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

object NetworkProbes {
    fun pingHost(host: String, hasNetwork: Boolean, fastMode: Boolean): NumericValue {
        // Unavailable means the probe was not attempted; ProbeFailure means the host was rejected
        // or ping produced no usable time.
        if (!hasNetwork) return NumericValue.Unavailable
        // A leading dash is refused so the host cannot be read as a ping option, and the character
        // check admits only letters, digits, dots, dashes and colons into the command line.
        if (host.isEmpty() || host.startsWith("-")) return NumericValue.ProbeFailure
        if (!host.all { it.isLetterOrDigit() || it == '.' || it == '-' || it == ':' }) return NumericValue.ProbeFailure
        val count = if (fastMode) "1" else "2"
        return try {
            val proc = ProcessBuilder("/system/bin/ping", "", count, "", count, host)
                .redirectErrorStream(true)
                .start()
            // The output, with stderr merged in, is read to the end of the stream first; waitFor
            // then bounds the wait for exit to 8 seconds before the process is killed.
            val output = proc.inputStream.bufferedReader().use { it.readText() }
            if (!proc.waitFor(8, TimeUnit.SECONDS)) {
                proc.destroyForcibly()
                return NumericValue.ProbeFailure
            }
            // Both time=12.3 and time<1 forms match; from 12.3 and 9.8 the minimum 9.8 is rounded
            // up to 10, and any value below 1 becomes 1.
            val times = Regex("time[=<]([0-9.]+)").findAll(output).map { it.groupValues[1].toDouble() }
            val min = times.minOrNull() ?: return NumericValue.ProbeFailure
            NumericValue.MillisValue(ceil(min).toInt().coerceAtLeast(1))
        } catch (e: Exception) {
            NumericValue.ProbeFailure
        }
    }

    fun parseTrafficInfo(header: String?): SubscriptionInfo? {
        // Keys match case-insensitively; pairs without a key before '=', with a non-integer or
        // negative value, or with an unknown key are skipped, and a repeated key keeps its last
        // value.
        if (header.isNullOrBlank() || header.length > 500) return null
        var up = 0L; var down = 0L; var total = 0L; var expire = 0L; var hasData = false
        for (pair in header.split(";")) {
            val eq = pair.indexOf('=')
            if (eq <= 0) continue
            val key = pair.substring(0, eq).trim().lowercase()
            val value = pair.substring(eq + 1).trim().toLongOrNull() ?: continue
            if (value < 0) continue
            when (key) {
                "upload" -> { up = value; hasData = true }
                "download" -> { down = value; hasData = true }
                "total" -> { total = value; hasData = true }
                "expire" -> { expire = value; hasData = true }
            }
        }
        // For example, "upload=10; total=100" gives up 10, down 0, total 100 and expire 0, while a
        // header with no recognized key returns null rather than an all-zero info.
        if (!hasData) return null
        return SubscriptionInfo(up, down, total, expire)
    }

    // From 1 GiB up the size is shown in GiB, below that in whole MiB.
    fun formatGb(bytes: Long): String {
        // Integer division truncates, so a byte count worth 1.9 MiB shows as 1.
        if (bytes < 1024L * 1024L * 1024L) return "${bytes / (1024L * 1024L)}" + ""
        val gb = bytes / 1.073741824E9
        val s = String.format(Locale.US, "", gb)
        // A trailing ".0" is dropped so whole values print without a fraction.
        val trimmed: String = if (s.endsWith(".0")) s.dropLast(2) else s
        return trimmed + ""
    }

    fun normalizeHost(input: String): String? {
        var h = input
        // Brackets around a URL-style IPv6 host are stripped first.
        if (h.length >= 2 && h.startsWith("[") && h.endsWith("]")) h = h.substring(1, h.length - 1)
        // IPv6 literals are normalized by the resolver; IPv4 must be four decimal octets.
        if (h.contains(':')) {
            // Only hex digits, colons and dots pass on to getByName; its hostAddress text is
            // returned, and any throw gives null.
            val hexPattern = h.all { it.lowercaseChar() in "0123456789abcdef:." }
            if (!hexPattern) return null
            return try {
                InetAddress.getByName(h).hostAddress
            } catch (e: Throwable) {
                null
            }
        }
        val octets = h.split('.')
        if (octets.size != 4) return null
        for (oct in octets) {
            if (oct.length !in 1..3) return null
            if (!oct.all { it in '0'..'9' }) return null
        }
        val values = octets.map { it.toInt() }
        if (values.any { it !in 0..255 }) return null
        return values.joinToString(".")
    }

    fun findAlternateNetwork(context: Context): Network? {
        // Returns null both when no usable network exists and when the best network is already the
        // active default.
        val best = findBestNetwork(context) ?: return null
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (cm.activeNetwork == best) null else best
    }

    // Prefers the active non-VPN internet network, otherwise any validated one.
    fun findBestNetwork(context: Context): Network? {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val active = cm.activeNetwork
            // The active network is listed first so it is checked before the others, and distinct
            // removes its second copy from allNetworks.
            val candidates = buildList {
                active?.let { add(it) }
                addAll(cm.allNetworks)
            }
            val usable = candidates.distinct().filter { net ->
                val caps = cm.getNetworkCapabilities(net) ?: return@filter false
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            // The active network wins if it qualifies; otherwise the first validated candidate in
            // allNetworks order is used. The result is null if none qualifies or if
            // ConnectivityManager throws.
            usable.firstOrNull { it == active }
                ?: usable.firstOrNull { cm.getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true }
        } catch (e: Exception) {
            null
        }
    }
}
