package com.zenmefen.vpn.ui

import com.zenmefen.vpn.core.Ping
import com.zenmefen.vpn.core.PingResult
import com.zenmefen.vpn.core.ServerItem
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore

internal suspend fun MainViewModel.measurePingTask(gate: Semaphore, item: ServerItem) {
    // Released in finally, so a failed or cancelled measurement never leaks a slot.
    gate.acquire()
    try {
        val r: PingResult = Ping.measure(getApplication(), item)
        // Atomic update keeps parallel results.
        _ui.update { it.copy(pings = it.pings + (item.id to r)) }
    } finally {
        gate.release()
    }
}
