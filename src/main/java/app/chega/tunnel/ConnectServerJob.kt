/*
 * Connects to one server through ServerConnector on the IO dispatcher, passing false, and returns
 * its result untyped.
 */
package app.chega.tunnel

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import model.Server
import model.ServerConnector

internal class ConnectServerJob(
    private val context: Context,
    private val server: Server
) {
    suspend fun run(): Any? = withContext(Dispatchers.IO) { ServerConnector.connect(context, server, false) }
}
