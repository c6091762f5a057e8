/*
 * Waits 1.2 seconds, then runs the action; an exception it throws is logged by its class name, not
 * rethrown.
 */
package app.widget

import app.proxy.AppLogger
import kotlinx.coroutines.delay

class DelayedSwitchAction(private val action: suspend () -> Unit) {

    suspend operator fun invoke() {
        delay(1200L)
        try {
            action()
        } catch (e: Exception) {
            AppLogger.log("Widget", "переключение не удалось: ${e.javaClass.simpleName}")
        }
    }
}
