package com.zenmefen.vpn.ui

import com.zenmefen.vpn.core.ServerItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

// Ограничиваем параллельность: не более 8 замеров одновременно.
private suspend fun MainViewModel.measurePings(items: List<ServerItem>) = coroutineScope {
    val gate = Semaphore(8)
    // coroutineScope returns after every launched measurement ends; one failure cancels the rest.
    items.forEach { item -> launch { measurePingTask(gate, item) } }
}
