/*
 * Returns whatever XrayCoreCallbacks.pickServer gives for the context, possibly null.
 */
package app.widget

import android.content.Context
import app.proxy.ServerItem
import app.chega.tunnel.XrayCoreCallbacks

internal suspend fun fetchVpnStatus(context: Context): ServerItem? =
    XrayCoreCallbacks.pickServer(context)
