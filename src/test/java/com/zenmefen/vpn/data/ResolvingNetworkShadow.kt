/*
 * Registered through @Config by ServerRepositoryTest, whose tests resolve hosts through a
 * Robolectric Network; getByName is the only method replaced, and everything else stays
 * ShadowNetwork's.
 */
package com.zenmefen.vpn.data

import android.net.Network
import java.net.InetAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetwork

/** Network.getByName resolves through the device's per-network DNS, which the host JVM lacks: plain lookup here. */
@Implements(Network::class)
class ResolvingNetworkShadow : ShadowNetwork() {
    @Implementation
    fun getByName(host: String): InetAddress = InetAddress.getByName(host)
}
