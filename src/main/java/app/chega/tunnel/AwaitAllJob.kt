/*
 * Suspends until every listed job has finished, joining them in order.
 */
package app.chega.tunnel

import kotlinx.coroutines.Job

internal class AwaitAllJob(
    private val jobs: List<Job>
) {
    suspend fun run() {
        for (job in jobs) {
            job.join()
        }
    }
}
