package com.zenmefen.vpn.ui

import androidx.compose.runtime.MutableState

private class MenuNetworkSettingsClick(
    private val actions: ChegaScreenActions,
    private val openMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The menu is hidden first, so it stays closed even if the action throws.
        openMenu.value = false
        actions.openNetworkSettings()
    }
}
