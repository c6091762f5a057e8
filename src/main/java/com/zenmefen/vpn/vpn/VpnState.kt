/*
 * Process-wide holder for the VPN status and the tunnel speed. Both are exposed as read-only
 * StateFlows over private mutable ones. statusLine turns a status into its Russian display text.
 */
package com.zenmefen.vpn.vpn

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Connection status shared across the process: set by ChegaVpnService, read by the screens. */
sealed interface VpnStatus {
    data object Disconnected : VpnStatus
    data object Connecting : VpnStatus
    data object Connected : VpnStatus
    data object Disconnecting : VpnStatus
    data object EngineMissing : VpnStatus
    /**
     * Carries its own text, which statusLine returns unchanged.
     */
    data class Error(val message: String) : VpnStatus
}

/** The status line that TvHome and the widget show, and the main screen's hint for an error. */
fun VpnStatus.statusLine(): String = when (this) {
    VpnStatus.Connected -> "Подключено"
    VpnStatus.Connecting -> "Подключение…"
    VpnStatus.Disconnecting -> "Отключение…"
    VpnStatus.Disconnected -> "Отключено"
    VpnStatus.EngineMissing -> "Движок недоступен"
    is VpnStatus.Error -> message
}

object VpnState {
    private val _status = MutableStateFlow<VpnStatus>(VpnStatus.Disconnected)
    val status: StateFlow<VpnStatus> = _status.asStateFlow()
    private val _speed = MutableStateFlow<TunnelSpeed?>(null)
    val speed: StateFlow<TunnelSpeed?> = _speed.asStateFlow()

    /**
     * Any status but Connected also clears the speed, so screens never show a rate from an ended
     * tunnel. StateFlow skips emitting when the new status equals the current one.
     */
    fun set(status: VpnStatus) {
        _status.value = status
        if (status != VpnStatus.Connected) _speed.value = null
    }

    /**
     * A null speed hides the download and upload values, which MainScreen reads from this flow.
     */
    fun setSpeed(speed: TunnelSpeed?) {
        _speed.value = speed
    }
}
