/*
 * Probes all servers in parallel in the caller's scope, one ProbeServerJob each, and gives them
 * 5000 ms in total before cancelling whatever is still running.
 */
package app.chega.tunnel

import android.content.Context

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import model.ProbeResult
import model.Server

internal class ProbeAllServersJob(
    private val scope: CoroutineScope,
    private val servers: List<Server>,
    private val context: Context,
    private val results: ConcurrentHashMap<String, ProbeResult>,
    private val callback: (Server, ProbeResult) -> Unit
) {
    suspend fun run() {
        val jobs: List<Job> =
            servers.map { server -> scope.launch { ProbeServerJob(context, server, results, callback).run() } }
        withTimeoutOrNull(5000L) { AwaitAllJob(jobs).run() }
        // Cancelling lets the caller's scope stop waiting on unfinished probes, and cancelling a
        // job that has already finished does nothing.
        for (j in jobs) {
            j.cancel()
        }
    }
}
