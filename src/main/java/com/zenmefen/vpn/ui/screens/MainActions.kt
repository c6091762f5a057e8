/*
 * Holds sixteen callback properties so code can pass every action handler as one value; the holder
 * keeps no state and only forwards calls to whatever functions were supplied when it was built.
 */
package com.zenmefen.vpn.ui.screens

import com.zenmefen.vpn.core.HomeTab
import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.core.TelegramProxy
import com.zenmefen.vpn.core.TunnelMode

/**
 * Every property is a val, so handlers are fixed at construction, and as a plain class two
 * instances compare by identity even when they wrap the same lambdas.
 */
class MainActions(
    val onConnect: () -> Unit,
    val onAdd: () -> Unit,
    val onExclusions: () -> Unit,
    val onSelect: (ServerItem) -> Unit,
    val onMenu: (ServerItem) -> Unit,
    val onRefresh: () -> Unit,
    val onPing: () -> Unit,
    val onOpenUrl: (String) -> Unit,
    val onOpenTelegramProxy: (TelegramProxy) -> Unit,
    val onTab: (HomeTab) -> Unit,
    val onMode: (TunnelMode) -> Unit,
    val onSubscriptions: () -> Unit,
    val onVersion: () -> Unit,
    val onCopyLog: () -> Unit,
    val onConnectStyle: (Int) -> Unit,
    val onNetworkSettings: () -> Unit,
)
