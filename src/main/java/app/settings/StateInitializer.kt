/*
 * Clears the holder's value, then, unless the UI is switching, resolves the geo pill on the IO
 * dispatcher and stores it.
 */
package app.settings

import D.StateHolder
import android.content.Context
import app.chega.tunnel.ConnectionState
import app.proxy.ServerItem
import app.update.UiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StateHolder.StateInitializer(
    uiState: UiState,
    context: Context,
    externalIp: ConnectionState,
    geoPill: ServerItem
) {
    // Cleared first, so while switching the value stays null rather than keeping an old result.
    value = null
    if (!uiState.switching) {
        value = withContext(Dispatchers.IO) {
            externalIp.resolveGeoPill(context, geoPill)
        }
    }
}
