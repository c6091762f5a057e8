package com.zenmefen.vpn.vpn

import android.content.pm.PackageManager
import android.net.VpnService
import com.zenmefen.vpn.core.ServerItem
import java.io.IOException
import org.json.JSONException

/**
 * Engine contract. Implementations throw on failure; the caller turns the
 * error into a visible state so nothing fails silently.
 */
interface Engine {
    /**
     * The host calls stop() before each start, after failed starts, on stop, revoke and destroy,
     * even on an engine never started, so stop() must tolerate repeats.
     */
    val name: String

    /** Whether this engine can run in the current build. */
    fun isAvailable(): Boolean

    /** Whether this engine can run the given server at all (protocol support). */
    fun supports(server: ServerItem): Boolean

    /**
     * Bring the tunnel up. [service] is the live host service.
     */
    @Throws(PackageManager.NameNotFoundException::class, IOException::class, JSONException::class)
    fun start(service: VpnService, request: EngineRequest)

    /** Tear the tunnel down. */
    fun stop()

    /** Current transfer counters, if this engine can report real work. */
    fun transferBytes(): TransferBytes? = null
}
