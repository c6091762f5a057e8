/*
 * Reads the bundled JSON asset data/app-config.json into an immutable settings object whose
 * constructor defaults double as fallbacks. load reads the text through readAsset, takes each
 * string key or falls back to the default, builds both lists from optional arrays, and on any
 * exception returns a config made entirely of defaults.
 */
package com.zenmefen.vpn.core

import android.content.Context
import org.json.JSONObject

data class AppConfig(
    val freeSubscriptionUrl: String = "",
    val upgradeUrl: String = "",
    val siteUrl: String = "https://vpn-site.example",
    val telegramUrl: String = "https://t.me/example_channel",
    val freeServers: List<String> = emptyList(),
    val telegramProxies: List<TelegramProxy> = emptyList(),
    val freeSpeedLabel: String = "ограниченная скорость",
) {
    companion object {
        fun load(context: Context): AppConfig = try {
            val json = JSONObject(readAsset(context, "data/app-config.json"))
            val defaults = AppConfig()
            // A missing array gives an empty list, and array entries that are not objects, or for
            // which parse returns null, are skipped by mapNotNull.
            AppConfig(
                freeSubscriptionUrl = json.optString("freeSubscriptionUrl", defaults.freeSubscriptionUrl),
                upgradeUrl = json.optString("upgradeUrl", defaults.upgradeUrl),
                siteUrl = json.optString("siteUrl", defaults.siteUrl),
                telegramUrl = json.optString("telegramUrl", defaults.telegramUrl),
                freeServers = json.optJSONArray("freeServers")?.let { array ->
                    (0 until array.length()).map { array.getString(it) }
                } ?: emptyList(),
                telegramProxies = json.optJSONArray("telegramProxies")?.let { array ->
                    (0 until array.length()).mapNotNull { index ->
                        array.optJSONObject(index)?.let { proxy ->
                            TelegramProxy.parse(
                                name = proxy.optString("name"),
                                link = proxy.optString("link"),
                            )
                        }
                    }
                } ?: emptyList(),
                freeSpeedLabel = json.optString("freeSpeedLabel", defaults.freeSpeedLabel),
            )
        } catch (_: Exception) {
            // Any failure, such as a missing asset or malformed JSON, discards everything read so
            // far instead of keeping partial values.
            AppConfig()
        }

        fun readAsset(context: Context, path: String): String =
            context.assets.open(path).bufferedReader().use { it.readText() }
    }
}
