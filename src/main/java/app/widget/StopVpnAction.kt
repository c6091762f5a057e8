/*
 * Collects the speed holder, handing each emitted value to a QuickTileAction built from the
 * context.
 */
package app.widget

import android.content.Context
import app.chega.tunnel.QuickTileAction
import app.chega.tunnel.VpnStateHolder

class StopVpnAction(private val app: Context) {

    suspend operator fun invoke() {
        VpnStateHolder.speedHolder.collect(QuickTileAction(app))
    }
}
