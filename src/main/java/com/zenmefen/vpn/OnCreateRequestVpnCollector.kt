/*
 * Flow collector that calls the activity's requestVpn once for every Unit value the flow emits.
 */
package com.zenmefen.vpn

import kotlinx.coroutines.flow.FlowCollector

internal class OnCreateRequestVpnCollector(
    private val activity: MainActivity
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.requestVpn()
    }
}
