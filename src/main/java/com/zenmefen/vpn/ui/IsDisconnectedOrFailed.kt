package com.zenmefen.vpn.ui

/**
 * Error and EngineMissing count alongside Disconnected, so true doesn't mean a clean disconnect.
 */
private fun isDisconnectedOrFailed(it: com.zenmefen.vpn.vpn.VpnStatus): Boolean =
    it is com.zenmefen.vpn.vpn.VpnStatus.Disconnected || it is com.zenmefen.vpn.vpn.VpnStatus.Error || it is com.zenmefen.vpn.vpn.VpnStatus.EngineMissing
