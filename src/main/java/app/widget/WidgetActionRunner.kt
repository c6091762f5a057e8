/*
 * Passes every argument unchanged to runWidgetActionWorker, which handles the timeout, the
 * logging, the widget update and the PendingResult finish.
 */
package app.widget

import android.content.BroadcastReceiver
import android.content.Context
import com.zenmefen.vpn.widget.WidgetActionReceiver

internal suspend fun runWidgetActionRunner(
    action: String,
    context: Context,
    result: BroadcastReceiver.PendingResult,
    receiver: WidgetActionReceiver,
    profileName: String?,
    protocol: String
) {
    runWidgetActionWorker(action, context, result, receiver, profileName, protocol)
}
