/*
 * Suspends until the supplied deferred completes, then returns its value unchanged.
 */
package app.chega.tunnel

import kotlinx.coroutines.Deferred

internal class FetchProfileJob(
    private val source: Deferred<Any?>
) {
    suspend fun run(): Any? = source.await()
}
