/*
 * Runs a widget action within 9000 ms and logs any exception. In finally it refreshes all widgets
 * and then finishes the broadcast's PendingResult.
 */
package app.widget

import android.content.BroadcastReceiver
import android.content.Context
import com.zenmefen.vpn.widget.WidgetActionReceiver
import kotlinx.coroutines.withTimeoutOrNull
import app.proxy.AppLogger

internal suspend fun runWidgetActionWorker(
    action: String,
    context: Context,
    result: BroadcastReceiver.PendingResult,
    receiver: WidgetActionReceiver,
    profileName: String?,
    protocol: String
) {
    try {
        try {
            // A timeout returns null here and is not logged.
            withTimeoutOrNull(9000L) {
                runWidgetActionCoroutine(receiver, context, action, profileName, protocol)
            }
        } catch (error: Exception) {
            AppLogger.log(
                "Widget",
                "действие $action не выполнено: ${error.javaClass.simpleName}"
            )
        }
    } finally {
        // Both calls sit in finally, so finish() is reached on success, on timeout and on a caught
        // exception.
        WidgetUpdater.updateAllWidgets(context)
        result.finish()
    }
}
