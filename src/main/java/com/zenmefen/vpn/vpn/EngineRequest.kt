package com.zenmefen.vpn.vpn

import com.zenmefen.vpn.core.ExclusionList
import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.core.TunnelMode

/** Inputs for one engine start, built by ChegaVpnService.startTunnel from the settings. */
data class EngineRequest(
    val server: ServerItem,
    val mode: TunnelMode,
    val packages: Set<String>,
    val exclusions: ExclusionList,
    val httpProxy: Boolean,
    val vpnDns: String,
    val directDns: String,
)
