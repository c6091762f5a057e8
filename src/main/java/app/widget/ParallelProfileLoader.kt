/*
 * Starts one async check per profile, waits for all of them, then writes the results into the
 * caller's map keyed by host.
 */
package app.widget

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import app.proxy.ServerItem

internal suspend fun loadProfiles(
    profiles: List<ServerItem>,
    mutex: Mutex,
    context: Context,
    results: MutableMap<String, Int?>
) {
    coroutineScope {
        profiles.map { profile ->
            async {
                checkProfile(mutex, profile, context)
            }
        }.awaitAll().forEach { entry ->
            val (key, value) = entry
            // A null outcome leaves the map untouched, and a later profile with the same host
            // overwrites an earlier one.
            if (value != null) {
                results[key] = value
            }
        }
    }
}
