package com.zenmefen.vpn

import kotlinx.coroutines.withTimeoutOrNull

// Waits up to 10 seconds for a ready ui state; connects if it arrived in time.
internal suspend fun ConnectDelayCheck(activity: MainActivity) = with(activity) {
    // A null result prompts the user to pick a server instead of connecting.
    if (withTimeoutOrNull(10000L) { readyUiState(activity) } != null) connectVpn()
    else vm.toast("Выберите сервер для подключения")
}
