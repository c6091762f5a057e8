/*
 * Maps a ServerItem to the Engine that runs it. An AwgProfile gets one cached AwgEngine, a
 * ServerProfile gets one cached XrayCoreEngine, and anything else gets NoEngine, which reports
 * itself unavailable and throws on start.
 */
package com.zenmefen.vpn.vpn

import android.content.Context
import android.net.VpnService
import com.zenmefen.vpn.core.AppLog
import com.zenmefen.vpn.core.AwgProfile
import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.core.ServerProfile

/** Picks the engine for a server. Engines are kept, so AwgEngine reuses its backend. */
object EngineProvider {
    private var awg: AwgEngine? = null
    private var xray: XrayCoreEngine? = null

    /**
     * Synchronized, so two threads asking at once cannot each create an engine. Engines are built
     * from the application context, so a cached instance holds no activity.
     */
    @Synchronized
    fun forServer(context: Context, server: ServerItem): Engine {
        val app = context.applicationContext
        return when (server) {
            is AwgProfile -> awg ?: AwgEngine(app).also { awg = it }
            is ServerProfile -> xray ?: XrayCoreEngine(app).also { xray = it }
            else -> NoEngine
        }
    }
}

/** The engine before any start, and for a server no engine serves. */
object NoEngine : Engine {
    override val name = "none"
    override fun isAvailable() = false
    override fun supports(server: ServerItem) = false
    override fun start(service: VpnService, request: EngineRequest) {
        throw IllegalStateException("Нет движка для этого профиля")
    }
    /**
     * The body is empty, so calling stop is harmless even when nothing was started.
     */
    override fun stop() {}
}

/** [AppLog.short] for the Java engine, where `short` is a keyword. */
fun shortError(e: Throwable): String = AppLog.short(e)
