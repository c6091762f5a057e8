package com.zenmefen.vpn.ui

/**
 * Failure states also match, so true does not mean connected.
 */
private fun isConnectedOrFailed(it: com.zenmefen.vpn.vpn.VpnStatus): Boolean =
    it is com.zenmefen.vpn.vpn.VpnStatus.Connected || it is com.zenmefen.vpn.vpn.VpnStatus.Error || it is com.zenmefen.vpn.vpn.VpnStatus.EngineMissing
