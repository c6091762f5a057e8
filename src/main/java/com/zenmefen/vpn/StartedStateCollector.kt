package com.zenmefen.vpn

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.zenmefen.vpn.core.ConnectionAddress
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The block restarts on each STARTED, is cancelled below it, and returns on DESTROYED.
 * While started it reads the public address for the current status and selected server.
 */
internal suspend fun StartedStateCollector(activity: MainActivity) = activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
    combine(activity.vm.vpnStatus, activity.vm.ui.map { it.selected }.distinctUntilChanged()) { status, item -> status to item }
        .collectLatest { (status, item) -> activity.ip.value = ConnectionAddress.read(activity, status, item) }
}
