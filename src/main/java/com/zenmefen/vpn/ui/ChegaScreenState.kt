/*
 * Holds an immutable snapshot of what a screen displays; the defaults describe an offline state
 * with no servers, selection or subscription. A null text field means the value is absent, and the
 * data class copy yields updated snapshots.
 */
package com.zenmefen.vpn.ui

data class ChegaScreenState(
    val connection: ChegaConnection = ChegaConnection.Offline,
    val protocol: ChegaProtocol = ChegaProtocol.Reality,
    val route: ChegaRoute = ChegaRoute.ExceptRussia,
    val servers: List<ChegaServerRow> = emptyList(),
    val selectedServerId: String? = null,
    val ip: String? = null,
    val download: String? = null,
    val upload: String? = null,
    val selectedApps: Int = 0,
    val hasSubscription: Boolean = false,
    val hint: String? = null,
)
