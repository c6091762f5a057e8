/*
 * Tries the update endpoints in order and stops at the first JSON body that parses into update
 * info. It then applies any host overrides from the accepted payload to preferences and routed
 * apps. updateInProgress records whether any JSON payload was accepted during this run, and a
 * forced check uses it to choose between the up-to-date and no-connection messages.
 */
package app.update

import app.proxy.AppLogger
import app.proxy.AppUpdater
import app.proxy.ProxyHostParser
import app.proxy.UpdateInfo
import app.vpn.ui.VpnUiHelpers
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class UpdateChecker(
    private val force: Boolean,
    private val viewModel: MainViewModel,
) {
    suspend operator fun invoke() {
        if (force) {
            viewModel.uiState.update { it.copy(message = "Проверяю обновления…") }
        }
        var info: UpdateInfo? = null
        var lastError: String? = null
        // Reset before the loop so a flag left by an earlier check cannot make a failed run look
        // up to date.
        AppUpdater.updateInProgress = false
        // fallback chain of remote endpoints; a failing endpoint moves on to the next one
        for (endpoint in AppUpdater.updateUrls) {
            try {
                val conn = URL(endpoint).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                // Redirects are not followed, so a 3xx answer counts as a failed endpoint.
                conn.instanceFollowRedirects = false
                conn.setRequestProperty("User-Agent", "SampleClient-Android")
                try {
                    if (conn.responseCode == 200) {
                        // This continue still runs the finally below, so the connection is
                        // disconnected.
                        val ct = conn.contentType ?: continue
                        if (ct.contains("json", ignoreCase = true)) {
                            val payload = run {
                                // The one spare byte makes an oversized body detectable: a
                                // 70000-byte body stops reading at total 65537 and yields null,
                                // while exactly 65536 bytes is accepted.
                                val buf = ByteArray(65537)
                                var total = 0
                                conn.inputStream.use { s ->
                                    while (total < buf.size) {
                                        val r = s.read(buf, total, buf.size - total)
                                        if (r < 0) break
                                        total += r
                                    }
                                }
                                // responses over 64 KiB are rejected
                                if (total > 65536) null else String(buf, 0, total, Charsets.UTF_8)
                            } ?: continue
                            AppUpdater.activeUpdateUrl = payload
                            AppUpdater.updateInProgress = true
                            info = AppUpdater.parseUpdateInfo(payload)
                            // A payload that fails to parse leaves updateInProgress true and lets
                            // the loop try the next endpoint.
                            if (info != null) break
                        }
                    }
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                // try the next endpoint
            }
        }
        // after probe loop: apply discovered TG host overrides
        val overrides = ProxyHostParser.parseTelegramProxyHosts(AppUpdater.activeUpdateUrl)
        // This method never clears activeUpdateUrl, so when no payload was accepted the overrides
        // come from the value it already held.
        if (overrides != null) {
            val prefs = viewModel.container.settings.preferences
            prefs.edit().putString("tg_hosts", JSONObject(overrides).toString()).apply()
            viewModel.uiState.update { current ->
                current.copy(routedApps = VpnUiHelpers.applyServerOverrides(current.routedApps, overrides))
            }
        }
        if (force && info == null) {
            // A forced check that received JSON but parsed no info reports the up-to-date text,
            // and one that received nothing reports the no-connection text.
            lastError = if (AppUpdater.updateInProgress) {
                "Установлена последняя версия"
            } else {
                "Не удалось проверить обновления: нет связи с updates.example и mirror.example"
            }
        }
        val resolvedInfo = info
        val msg = if (resolvedInfo == null) (lastError ?: "обновления нет")
                  else "есть ${resolvedInfo.versionName} (${resolvedInfo.versionCode})"
        AppLogger.log("Update", "проверка: $msg")
        // A null info keeps the previously known update, and a null lastError keeps the current
        // message.
        viewModel.uiState.update { current ->
            current.copy(update = info ?: current.update, message = lastError ?: current.message)
        }
    }
}
