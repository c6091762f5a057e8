/*
 * Collects VPN state into a collector built from the caller's scope and the context.
 */
package app.widget

import android.content.Context
import app.chega.tunnel.VpnStateHolder
import kotlinx.coroutines.CoroutineScope

class ConnectVpnAction(private val app: Context) {

    suspend operator fun invoke(scope: CoroutineScope) {
        VpnStateHolder.stateHolder.collect(L2.n_2(scope, 2, app))
    }
}
