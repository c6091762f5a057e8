/*
 * Measures one server while holding a shared mutex and turns the probe outcome into a host/value
 * pair.
 */
package app.widget

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import app.proxy.FailedResult
import app.proxy.MillisValue
import app.proxy.NumericValue
import app.proxy.ServerItem
import proxy.UnreachableResult

internal suspend fun checkProfile(
    mutex: Mutex,
    initialProfile: ServerItem,
    appContext: Context
): Pair<String, Int?> {
    // The mutex is held for the whole probe, so callers that share it run their checks one at a
    // time even when launched in parallel.
    mutex.lock()
    var result: NumericValue?
    try {
        result = withTimeoutOrNull(4000L) {
            loadConfig(appContext, initialProfile)
        }
        // A 4000 ms timeout yields null and so -1, FailedResult and UnreachableResult also give
        // -1, and any other NumericValue gives null.
        return if (result is MillisValue) {
            Pair(initialProfile.getHost(), result.value)
        } else if (result == null || result == FailedResult || result == UnreachableResult) {
            Pair(initialProfile.getHost(), -1)
        } else {
            Pair(initialProfile.getHost(), null)
        }
    } finally {
        mutex.unlock()
    }
}
