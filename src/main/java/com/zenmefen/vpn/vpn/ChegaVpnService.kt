/*
 * Runs the device VPN as a foreground service. Start and stop intents bump a shared generation
 * counter, then do the slow work on background threads so the main thread returns at once.
 * startTunnel tears down any previous engine, looks up and checks the server, and starts the
 * engine. It marks the tunnel Connected only if no newer start, stop or revoke bumped the counter
 * meanwhile. The public establishTun builds the TUN interface and keeps it in tun so shutdown,
 * onRevoke and onDestroy can close it, while a daemon thread posts per-second speed samples to
 * VpnState.
 */
package com.zenmefen.vpn.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.ProxyInfo
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.zenmefen.vpn.MainActivity
import com.zenmefen.vpn.R
import com.zenmefen.vpn.core.AppLog
import com.zenmefen.vpn.core.ExclusionsLoader
import com.zenmefen.vpn.core.SettingsStore
import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.data.ServerRepository
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Host VpnService. Thin lifecycle shell:
 *  - runs in the foreground;
 *  - starts/stops the selected [Engine] off the main thread, guarded by a
 *    per-session generation counter so a stop can never be resurrected;
 *  - delegates TUN creation to [establishTun] in one place;
 *  - reports start failures to both [VpnState] and the app log.
 */
class ChegaVpnService : VpnService() {

    companion object {
        const val ACTION_START = "com.zenmefen.vpn.START"
        const val ACTION_STOP = "com.zenmefen.vpn.STOP"
        const val EXTRA_SERVER_ID = "server_id"
        private const val CHANNEL = "chega_vpn"
        private const val NOTIF_ID = 1
        private const val SPEED_POLL_MS = 1000L

        fun start(context: Context, serverId: String) {
            val i = Intent(context, ChegaVpnService::class.java)
                .setAction(ACTION_START)
                .putExtra(EXTRA_SERVER_ID, serverId)
            // A service started this way must call startForeground promptly, which the
            // ACTION_START branch does before any other work.
            context.startForegroundService(i)
        }

        fun stop(context: Context) {
            // Stopping uses a plain startService because the stop path posts no new foreground
            // notification.
            context.startService(Intent(context, ChegaVpnService::class.java).setAction(ACTION_STOP))
        }
    }

    /**
     * Owned by this service: each new start, shutdown, revoke and destroy closes it.
     */
    private var tun: ParcelFileDescriptor? = null
    /**
     * Replaced on every start, after the previous engine has been stopped in startTunnel.
     */
    private var engine: Engine = NoEngine

    /**
     * Session counter: every start, stop and revoke increments it, and background work compares
     * its captured value before touching state. It is volatile so worker threads see increments
     * made on the main thread.
     */
    @Volatile
    private var gen = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                val id = intent.getStringExtra(EXTRA_SERVER_ID)
                // Example: gen 3 becomes 4 for this start; a stop arriving before the engine is up
                // makes it 5, so the check after engine.start sees 4 != 5 and stops the engine
                // instead of reporting Connected.
                gen++
                val session = gen
                startForegroundCompat("Подключение…")
                VpnState.set(VpnStatus.Connecting)
                VpnWidgetProvider.refresh(this)
                // START_NOT_STICKY means the system will not recreate the service with a null
                // intent after killing it.
                thread(name = "chega-vpn-start") { startTunnel(id, session) }
                return START_NOT_STICKY
            }
            ACTION_STOP -> stopTunnel()
        }
        return START_NOT_STICKY
    }

    /**
     * Locks the service instance, the same monitor stopTunnel's worker takes, so a start and a
     * stop never run their bodies at once.
     */
    @Synchronized
    private fun startTunnel(serverId: String?, session: Int) {
        try {
            // Clears any earlier session first, ignoring failures, so a restart never leaves two
            // engines or two TUN descriptors alive.
            runCatching { engine.stop() }
            runCatching { tun?.close() }
            tun = null

            val server = ServerRepository(this).find(serverId)
                ?: error("Сервер не выбран или удалён")

            engine = EngineProvider.forServer(this, server)
            if (!engine.isAvailable()) {
                // A stale session just returns, leaving the state and the service to whichever
                // session replaced it.
                if (session == gen) {
                    VpnState.set(VpnStatus.EngineMissing)
                    shutdown(session)
                }
                return
            }
            if (!engine.supports(server)) {
                val why = server.unsupportedReason?.let { "Профиль не поддерживается: $it" }
                    ?: "Движок не поддерживает этот профиль"
                error(why)
            }

            val settings = SettingsStore(this)
            val exclusions = ExclusionsLoader.load(this)
            engine.start(this, EngineRequest(
                server,
                settings.mode,
                settings.effectiveExcluded(exclusions),
                exclusions,
                settings.vpnHttpProxy,
                settings.vpnDns,
                settings.directDns,
            ))

            // engine.start may take long; if a stop or newer start happened meanwhile, this engine
            // is stopped and nothing is reported.
            if (session != gen) { runCatching { engine.stop() }; return }
            VpnState.set(VpnStatus.Connected)
            monitorSpeed(engine, session)
            VpnWidgetProvider.refresh(this)
            updateNotification("Подключено · ${server.title}")
        } catch (t: Throwable) {
            AppLog.addError("VPN", "Запуск туннеля", t)
            runCatching { engine.stop() }
            if (session == gen) {
                // Uses the exception's class name when it has no message, and caps the text at 240
                // characters.
                VpnState.set(VpnStatus.Error((t.message ?: t.javaClass.simpleName).take(240)))
                VpnWidgetProvider.refresh(this)
                shutdown(session)
            }
        }
    }

    private fun monitorSpeed(activeEngine: Engine, session: Int) {
        thread(name = "chega-vpn-speed", isDaemon = true) {
            var previous: TransferBytes? = null
            var previousAtMs = 0L
            // Ends on its own once the session is superseded or the status leaves Connected.
            while (session == gen && VpnState.status.value == VpnStatus.Connected) {
                Thread.sleep(SPEED_POLL_MS)
                val current = runCatching { activeEngine.transferBytes() }.getOrNull()
                val nowMs = SystemClock.elapsedRealtime()
                val old = previous
                // Skips the first sample, any failed read and any counter that went backwards, so
                // no negative speed is shown.
                if (current != null && old != null && current.received >= old.received && current.sent >= old.sent) {
                    val elapsedMs = nowMs - previousAtMs
                    if (elapsedMs > 0) {
                        // Bytes per millisecond to megabits per second.
                        val down = (current.received - old.received) * 0.008 / elapsedMs
                        // Example: 1,250,000 bytes received over 1000 ms gives 1,250,000 × 0.008 /
                        // 1000 = 10.0 Mbit/s.
                        val up = (current.sent - old.sent) * 0.008 / elapsedMs
                        val speed = TunnelSpeed(
                            "%.1f".format(Locale.getDefault(), down),
                            "%.1f".format(Locale.getDefault(), up),
                        )
                        // VpnState is updated on the main looper, and the session and status are
                        // checked again because either may change before the post runs.
                        Handler(mainLooper).post {
                            if (session == gen && VpnState.status.value == VpnStatus.Connected) {
                                VpnState.setSpeed(speed)
                            }
                        }
                    }
                }
                // Set even when the read failed, so the next sample after a failure is also
                // skipped.
                previous = current
                previousAtMs = nowMs
            }
        }
    }

    /**
     * The single place a TUN interface is constructed. Applies the requested
     * routing mode and a per-app scope (allowed/disallowed list); fails loudly
     * with a localized message instead of falling back silently. The app's own
     * package is disallowed in except mode and left out of the allowlist
     * otherwise, so its sockets stay outside the tunnel.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun establishTun(
        request: EngineRequest,
        mtu: Int = 1500,
        address: String = "198.18.0.1",
        prefix: Int = 30,
        httpProxyPort: Int? = null,
    ): ParcelFileDescriptor {
        // Default IPv4 and IPv6 routes send all traffic of the in-scope apps into the tunnel.
        val builder = Builder()
            .setSession(getString(R.string.app_name))
            .setMtu(mtu)
            .addAddress(address, prefix)
            // IPv6 ULA address for the tunnel.
            .addAddress("fc00::1", 126)
            .addRoute("0.0.0.0", 0)
            .addRoute("::", 0)
            // The selected VPN-side resolver plus a secondary from the same
            // provider (Cloudflare's otherwise).
            .addDnsServer(request.vpnDns)
            .addDnsServer(
                when (request.vpnDns) {
                    "8.8.8.8" -> "8.8.4.4"
                    "9.9.9.9" -> "149.112.112.112"
                    else -> "1.0.0.1"
                },
            )

        // Builder.setHttpProxy exists only from Android 10 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            httpProxyPort != null
        ) {
            builder.setHttpProxy(ProxyInfo.buildDirectProxy("127.0.0.1", httpProxyPort))
        }

        // Example: allowlist mode with packages = [own package] makes none { it != packageName }
        // true, so this fails instead of building a tunnel that carries no app.
        val exceptSelected = request.mode == TunnelMode.ExceptSelected
        if (exceptSelected) {
            builder.addDisallowedApplication(packageName)
        } else if (request.packages.none { it != packageName }) {
            error("Режим «только выбранные приложения»: отметьте приложения в настройках")
        }
        // The own package is skipped in both modes, so it is never allowlisted.
        for (pkg in request.packages) {
            if (pkg == packageName) continue
            try {
                if (exceptSelected) builder.addDisallowedApplication(pkg)
                else builder.addAllowedApplication(pkg)
            } catch (_: PackageManager.NameNotFoundException) {
                // App was uninstalled since it was picked; skip it.
            }
        }
        // establish returns null when the app is no longer prepared as the VPN, for example after
        // permission is revoked.
        val pfd = builder.establish()
            ?: error("Не удалось создать TUN (разрешение отозвано?)")
        // Kept so shutdown, onRevoke and onDestroy can close the descriptor an engine asked for.
        tun = pfd
        return pfd
    }

    private fun stopTunnel() {
        // Bumping first makes any in-flight startTunnel see a mismatch after engine.start and back
        // off.
        gen++
        val session = gen
        VpnState.set(VpnStatus.Disconnecting)
        thread(name = "chega-vpn-stop") {
            // Waits for a running startTunnel to finish before stopping its engine.
            synchronized(this) {
                runCatching { engine.stop() }
                // If a newer start arrived while waiting, the service and its foreground state are
                // left to that session.
                if (session == gen) {
                    shutdown(session)
                    VpnState.set(VpnStatus.Disconnected)
                    VpnWidgetProvider.refresh(this)
                }
            }
        }
    }

    /**
     * Always closes the TUN, but only stops foreground and the service when the session is still
     * current.
     */
    private fun shutdown(session: Int) {
        runCatching { tun?.close() }
        tun = null
        if (session != gen) return
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * The system has taken the VPN away; bumping gen stops the speed poller and makes pending
     * workers back off, all done at once on the main thread.
     */
    override fun onRevoke() {
        gen++
        runCatching { engine.stop() }
        runCatching { tun?.close() }
        tun = null
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        VpnState.set(VpnStatus.Disconnected)
        VpnWidgetProvider.refresh(this)
    }

    /**
     * Neither bumps gen nor updates VpnState; it only releases the engine and descriptor.
     */
    override fun onDestroy() {
        runCatching { engine.stop() }
        runCatching { tun?.close() }
        super.onDestroy()
    }

    private fun startForegroundCompat(text: String) {
        val notification = buildNotification(text)
        // From Android 14 a foreground service type must be passed; special use is declared here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIF_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(NOTIF_ID, notification)
        }
    }

    private fun updateNotification(text: String) {
        getSystemService(NotificationManager::class.java).notify(NOTIF_ID, buildNotification(text))
    }

    /**
     * Creating a channel that already exists is allowed, so every build may call this.
     */
    private fun buildNotification(text: String): Notification {
        val nm = getSystemService(NotificationManager::class.java)
        nm.createNotificationChannel(
            NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE,
        )
        // Request code 1 keeps this PendingIntent distinct from the activity one using code 0.
        val stop = PendingIntent.getService(
            this, 1, Intent(this, ChegaVpnService::class.java).setAction(ACTION_STOP),
            PendingIntent.FLAG_IMMUTABLE,
        )
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setOngoing(true)
            .setContentIntent(open)
            .addAction(0, "Отключить", stop)
            .build()
    }
}
