package com.zenmefen.vpn

import com.zenmefen.vpn.ui.UiState
import kotlinx.coroutines.flow.first

/**
 * Suspends until the ui flow emits a state passing readyUiPredicate, then returns that first
 * match.
 */
suspend fun readyUiState(activity: MainActivity): UiState {
    return activity.vm.ui.first(readyUiPredicate())
}

/**
 * Ready means the server list has loaded and an enabled server is selected.
 */
fun readyUiPredicate(): suspend (UiState) -> Boolean = { !it.loading && it.selected?.enabled == true }
