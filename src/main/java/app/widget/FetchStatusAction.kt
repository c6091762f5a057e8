/*
 * Resolves the external IP on the IO dispatcher and stores the string in
 * WidgetController.statusText, or null if the lookup or cast fails, then refreshes all widgets.
 */
package app.widget

import android.content.Context
import app.proxy.ExternalIpResolver
import app.chega.tunnel.DisconnectedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchStatusAction(private val app: Context) {

    suspend operator fun invoke() {
        val result = runCatching { withContext(Dispatchers.IO, ExternalIpResolver(app, DisconnectedState, null)) as String }
        WidgetController.statusText = result.getOrNull()
        WidgetUpdater.refreshAllWidgets(app)
    }
}
