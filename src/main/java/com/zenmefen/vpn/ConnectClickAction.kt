/*
 * Forwards a connect-button click to MainActivity.onConnectClick, passing the VPN status read from
 * the State at click time.
 */
package com.zenmefen.vpn

import androidx.compose.runtime.State

import com.zenmefen.vpn.vpn.VpnStatus

/**
 * Действие нажатия на главную кнопку подключения.
 */
internal class ConnectClickAction(
    private val activity: MainActivity,
    private val status: State<VpnStatus>,
) : Function0<Unit> {
    override fun invoke() {
        activity.onConnectClick(status.value)
    }
}
