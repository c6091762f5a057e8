/*
 * Runs LatencyProbe.pingServer for one server on Dispatchers.IO, which keeps the blocking probe
 * off the caller's thread.
 */
package app.widget

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.proxy.LatencyProbe
import app.proxy.ServerItem

internal suspend fun loadConfig(context: Context, config: ServerItem) =
    withContext(Dispatchers.IO) {
        LatencyProbe.pingServer(context, config, false)
    }
