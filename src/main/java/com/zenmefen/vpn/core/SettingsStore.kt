/*
 * Stores user tunnel settings in a private SharedPreferences file; each getter falls back to a
 * default when no valid value is saved, and each setter writes through apply(). Package sets are
 * saved as JSON-array strings through list and putList. effectiveExcluded combines the mode with
 * these sets to produce the package set, adding MAX_PACKAGE in ExceptSelected mode and removing it
 * otherwise.
 */
package com.zenmefen.vpn.core

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

/** Пользовательские настройки (не hardcoded). */
class SettingsStore(context: Context) {
    private val p = context.applicationContext.getSharedPreferences("chega_settings", Context.MODE_PRIVATE)

    var vpnHttpProxy: Boolean
        get() = p.getBoolean("vpn_http_proxy", false)
        set(value) = p.edit().putBoolean("vpn_http_proxy", value).apply()

    var vpnDns: String
        get() = p.getString("vpn_dns", null) ?: "1.1.1.1"
        set(value) = p.edit().putString("vpn_dns", value).apply()

    var directDns: String
        get() = p.getString("direct_dns", null) ?: "77.88.8.8"
        set(value) = p.edit().putString("direct_dns", value).apply()

    /**
     * A missing or unknown stored name throws inside runCatching (from !! or valueOf), so the
     * getter falls back to ExceptSelected.
     */
    var mode: TunnelMode
        get() = runCatching { TunnelMode.valueOf(p.getString("mode", null)!!) }
            .getOrDefault(TunnelMode.ExceptSelected)
        set(v) = p.edit().putString("mode", v.name).apply()

    /**
     * Setting null stores a null string, so the getter returns null again.
     */
    var selectedServerId: String?
        get() = p.getString("selected", null)
        set(v) = p.edit().putString("selected", v).apply()

    /** Запоминаем вкладку (VLESS/Шлюз) между запусками. */
    var homeTab: HomeTab
        get() = runCatching { HomeTab.valueOf(p.getString("home_tab", null)!!) }
            .getOrDefault(HomeTab.Vless)
        set(v) = p.edit().putString("home_tab", v.name).apply()

    // excluded==null → берём список по умолчанию из defaults
    var excludedPackages: Set<String>?
        get() = if (p.contains("excluded")) list("excluded").toSet() else null
        set(v) { if (v == null) p.edit().remove("excluded").apply() else putList("excluded", v.toList()) }

    var includedPackages: Set<String>
        get() = list("included").toSet()
        set(v) = putList("included", v.toList())

    /**
     * A missing key reads as "[]", and malformed JSON returns an empty list instead of throwing.
     */
    private fun list(key: String): List<String> = try {
        val a = JSONArray(p.getString(key, "[]"))
        (0 until a.length()).map { a.getString(it) }
    } catch (e: Exception) { emptyList() }

    private fun putList(key: String, v: List<String>) = p.edit().putString(key, JSONArray(v).toString()).apply()

    /** Пакеты для исключения (ExceptSelected) или для включения (иначе); MAX всегда вне VPN. */
    fun effectiveExcluded(defaults: ExclusionList): Set<String> {
        // Example: with no saved exclusions and default apps A and B, the result is {A, B,
        // MAX_PACKAGE}; a saved empty set gives just {MAX_PACKAGE}.
        return if (mode == TunnelMode.ExceptSelected) {
            (excludedPackages
                ?: defaults.androidApps.map { it.packageName }.toSet()) + MAX_PACKAGE
        } else {
            includedPackages - MAX_PACKAGE
        }
    }

    companion object {
        const val MAX_PACKAGE = "ru.oneme.app"
    }
}
