package com.zenmefen.vpn.ui

import com.zenmefen.vpn.vpn.VpnState
import kotlinx.coroutines.flow.first

/**
 * Suspends until the first status matching isDisconnectedOrFailed's test is emitted.
 */
private suspend fun MainViewModel.firstDisconnectedOrFailed() =
    VpnState.status.first { it is com.zenmefen.vpn.vpn.VpnStatus.Disconnected || it is com.zenmefen.vpn.vpn.VpnStatus.Error || it is com.zenmefen.vpn.vpn.VpnStatus.EngineMissing }
