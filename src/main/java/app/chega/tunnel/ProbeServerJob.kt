/*
 * Probes one server with a 4000 ms argument and stores the result under the server's id before
 * calling the callback, so the callback already sees the map updated.
 */
package app.chega.tunnel

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

import model.ProbeResult
import model.Server

internal class ProbeServerJob(
    private val context: Context,
    private val server: Server,
    private val results: ConcurrentHashMap<String, ProbeResult>,
    private val callback: (Server, ProbeResult) -> Unit
) {
    suspend fun run() {
        val result = ServerProber.probe(context, server, 4000L)
        results[server.id] = result
        callback(server, result)
    }
}
