/*
 * Runs block on the IO dispatcher, then stores its result as the holder's value on the caller's
 * context.
 */
package app.settings

import D.StateHolder
import app.update.ServerEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StateHolder.StateCollector(block: (ServerEntry) -> Any?, state: ServerEntry) {
    val result = withContext(Dispatchers.IO) {
        block(state)
    }
    this.value = result
}
