/*
 * Starts ChegaVpnService with intents through one reused ServiceController and follows its
 * progress through the global VpnState and the notification it posts. Shadows replace the parts
 * the JVM cannot supply: the VpnService builder and the TUN descriptor, and the TProxyService
 * statistics, whose values come from a shared volatile Counters object. Each test stores a server
 * through ServerRepository, sends ACTION_START with its id, waits for the connected notification
 * or an error, and then sends ACTION_STOP. setUp resets VpnState and the counters, and tearDown
 * stops any connection that is still up, because both live outside the test instance.
 */
package com.zenmefen.vpn.vpn

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import com.v2ray.ang.service.TProxyService
import com.zenmefen.vpn.data.ServerRepository
import java.io.File
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowParcelFileDescriptor
import org.robolectric.shadows.ShadowSystemClock

/** The TUN the system would hand out: a plain file descriptor (the JVM lacks InetAddress.parseNumericAddress
 * and the package service the real builder asks). */
@Implements(VpnService.Builder::class)
class ShadowTunBuilder {
    /**
     * Each builder method returns the real builder, so chained calls keep going.
     */
    @RealObject lateinit var real: VpnService.Builder

    /**
     * The address, the route and the DNS server are all accepted without any validation.
     */
    @Implementation fun addAddress(address: String, prefix: Int) = real
    @Implementation fun addRoute(address: String, prefix: Int) = real
    @Implementation fun addDnsServer(address: String) = real
    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * makes the builder call fail.
     */
    @Implementation fun addDisallowedApplication(pkg: String) = real.also { installed(pkg) }
    @Implementation fun addAllowedApplication(pkg: String) = real.also { installed(pkg) }

    /** As the system does, an app that isn't installed is refused. */
    private fun installed(pkg: String) = RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(pkg, 0)

    @Implementation
    fun establish(): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)
}

/** The JVM keeps a descriptor's number private (java.io isn't opened to tests): the TUN reads as fd 0. */
@Implements(ParcelFileDescriptor::class)
class ShadowTunFd : ShadowParcelFileDescriptor() {
    @Implementation public override fun getFd() = 0
}

/** The hev tunnel's counters as a device would report them; each read is one second later. */
@Implements(TProxyService::class)
class ShadowHevCounters {
    /** Bytes = base + rate * elapsed ms, for received and sent. */
    data class Counters(val rxBase: Long, val rxRate: Long, val txBase: Long, val txRate: Long)

    companion object {
        /**
         * Volatile, because the service's threads read it while the test thread replaces it.
         */
        @Volatile var counters = Counters(0, 0, 0, 0)

        @JvmStatic @Implementation
        fun TProxyGetStats(): LongArray {
            // The clock moves ahead one second before every read, so consecutive samples are
            // exactly 1,000 ms apart.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            val t = SystemClock.elapsedRealtime()
            val c = counters
            // The sent count goes in slot 1 and the received count in slot 3, while slots 0 and 2
            // stay zero.
            return longArrayOf(0, c.txBase + c.txRate * t, 0, c.rxBase + c.rxRate * t)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class, ShadowTunFd::class, ShadowHevCounters::class], instrumentedPackages = ["com.v2ray.ang.service"])
class ChegaVpnServiceTest {
    private lateinit var app: Application
    /**
     * Created on the first send and reused afterwards, so ACTION_STOP reaches the same service
     * instance.
     */
    private var service: ServiceController<ChegaVpnService>? = null

    /**
     * The %s is filled in with the private key that storeAwg is given.
     */
    private val awgConf = """
        [Interface]
        PrivateKey = %s
        Address = 10.8.0.2/32
        Jc = 4
        [Peer]
        PublicKey = AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=
        Endpoint = 127.0.0.1:51820
        AllowedIPs = 0.0.0.0/0
    """.trimIndent()

    @Before
    fun setUp() {
        androidkeystore.AndroidKeyStoreStandIn.install()
        app = RuntimeEnvironment.getApplication()
        VpnState.set(VpnStatus.Disconnected)
        // Counters are static, so a speed test leaves rates behind unless they are reset here.
        ShadowHevCounters.counters = ShadowHevCounters.Counters(0, 0, 0, 0)
    }

    @After
    fun tearDown() {
        // A stop is sent only when a connection is still up, and the method waits until it ends.
        if (VpnState.status.value == VpnStatus.Connected) {
            send(ChegaVpnService.ACTION_STOP, null)
            waitFor { VpnState.status.value == VpnStatus.Disconnected }
        }
    }

    private fun storeVless(): String {
        val repo = ServerRepository(app)
        val link = "vless://11111111-2222-3333-4444-555555555555@127.0.0.1:443?security=tls#Test"
        assertEquals(ServerRepository.AddResult.Ok(1), repo.addText(link, ""))
        return repo.userServers().items.single().id
    }

    /**
     * An AmneziaWG config stored through addText gets the blank type, which userServers() skips; the
     * one path that stores it as "awg" is the move of the old plain settings into the profile store.
     */
    private fun storeAwg(privateKey: String): String {
        // commit writes synchronously, so the ServerRepository built on the next line already sees
        // these keys.
        app.getSharedPreferences("chega_settings", 0).edit()
            .putString("awg_configs", JSONArray(listOf(awgConf.format(privateKey))).toString())
            .putString("awg_names", JSONArray(listOf("Home AWG")).toString()).commit()
        return ServerRepository(app).userServers().items.single().id
    }

    private fun send(action: String, id: String?) {
        val i = Intent(app, ChegaVpnService::class.java).setAction(action).putExtra(ChegaVpnService.EXTRA_SERVER_ID, id)
        // The service is created only on the first call; every later intent goes to the same
        // instance with start id 1.
        service = (service ?: Robolectric.buildService(ChegaVpnService::class.java, i).create()).withIntent(i).startCommand(0, 1)
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // The deadline is checked before the main looper is pumped, so a stuck state fails with
        // the current status.
        while (!what()) {
            assertTrue("timed out: ${VpnState.status.value}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Text of the notification with id 1, or null while it has not been posted.
     */
    private fun notificationText(): String? = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(1)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /** Every value the flow takes, in order (an unconfined collector runs inside each set). */
    private fun <T> record(flow: StateFlow<T>, into: MutableList<T>): Job =
        CoroutineScope(Dispatchers.Unconfined).launch { flow.collect { into += it } }

    private fun connect(id: String, title: String) {
        send(ChegaVpnService.ACTION_START, id)
        // The title in the notification confirms that the stored server was the one used.
        waitFor { notificationText() == "Подключено · $title" }
        assertEquals(VpnStatus.Connected, VpnState.status.value)
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        // A connected notification carries exactly one action.
        assertEquals("Отключить", n.actions.single().title)
    }

    @Test
    fun vlessServerConnectsThroughXrayAndStopDisconnects() {
        connect(storeVless(), "Test")
        // TProxyIsRunning is answered by the real class, which the instrumented package setting
        // keeps in the test.
        assertTrue(TProxyService.TProxyIsRunning())
        send(ChegaVpnService.ACTION_STOP, null)
        waitFor { VpnState.status.value == VpnStatus.Disconnected }
        assertFalse(TProxyService.TProxyIsRunning())
    }

    @Test
    fun awgServerConnectsThroughAwgEngine() {
        connect(storeAwg("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="), "Home AWG")
    }

    @Test
    fun idThatIsNotStoredEndsInError() {
        send(ChegaVpnService.ACTION_START, "vless:nowhere")
        waitFor { VpnState.status.value is VpnStatus.Error }
        // An id with no stored server ends in this error before any engine starts.
        assertEquals(VpnStatus.Error("Сервер не выбран или удалён"), VpnState.status.value)
        // The service also stops itself after the error.
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun configTheEngineRefusesEndsInErrorWithItsMessage() {
        send(ChegaVpnService.ACTION_START, storeAwg("not-a-key"))
        waitFor { VpnState.status.value is VpnStatus.Error }
        // The engine's rejection reason is passed through into the error status.
        assertEquals(VpnStatus.Error("AmneziaWG: конфиг не принят (PRIVATE_KEY)"), VpnState.status.value)
    }

    @Test
    fun stopArrivingDuringStartNeverEndsConnected() {
        val id = storeVless()
        val seen = Collections.synchronizedList(mutableListOf<VpnStatus>())
        // Every status set during the race is recorded, not only the last one.
        val job = record(VpnState.status, seen)
        // Holding the engine keeps the start thread inside engine.start() while the stop arrives.
        val engine = EngineProvider.forServer(app, ServerRepository(app).find(id)!!)
        synchronized(engine) {
            // The start intent is sent while the test holds the engine's monitor.
            send(ChegaVpnService.ACTION_START, id)
            // The wait ends once the start thread's top frame is inside XrayCoreEngine, which
            // shows it is blocked on the held monitor.
            waitFor {
                Thread.getAllStackTraces().any { (t, s) ->
                    t.name == "chega-vpn-start" && s.firstOrNull()?.className == XrayCoreEngine::class.java.name
                }
            }
            // The stop is queued before the lock is released and the start can continue.
            send(ChegaVpnService.ACTION_STOP, null)
        }
        // Both worker threads must be gone as well, so no late status update can follow.
        waitFor {
            VpnState.status.value == VpnStatus.Disconnected &&
                Thread.getAllStackTraces().keys.none { it.name == "chega-vpn-start" || it.name == "chega-vpn-stop" }
        }
        job.cancel()
        // Connected must never be seen, not even for a single moment.
        assertFalse(seen.toString(), VpnStatus.Connected in seen)
        assertEquals(VpnStatus.Disconnected, VpnState.status.value)
    }

    @Test
    fun speedFromTheEngineCountersReachesVpnStateAndACounterThatGoesBackIsSkipped() {
        val id = storeVless()
        // Rates are in bytes per ms: 125 means 125,000 B/s, which is 1,000,000 bit/s, shown as
        // "1.0"; 250 means "2.0".
        ShadowHevCounters.counters = ShadowHevCounters.Counters(1_000_000_000, 125, 1_000_000_000, 250)
        val speeds = Collections.synchronizedList(mutableListOf<TunnelSpeed?>())
        val job = record(VpnState.speed, speeds)
        connect(id, "Test")
        // The first speed needs two samples, because a speed is the difference between consecutive
        // counter readings.
        waitFor { VpnState.speed.value == TunnelSpeed("1.0", "2.0") }
        // The received counter resets (and then runs twice as fast): that one sample is dropped.
        ShadowHevCounters.counters = ShadowHevCounters.Counters(0, 250, 1_000_000_000, 250)
        // After the dropped sample, 250 bytes/ms received gives "2.0", and the sent rate stays at
        // "2.0".
        waitFor { VpnState.speed.value == TunnelSpeed("2.0", "2.0") }
        // Now only the sent counter resets.
        ShadowHevCounters.counters = ShadowHevCounters.Counters(0, 250, 0, 500)
        // The sent rate of 500 bytes/ms gives "4.0" once its reset sample has been skipped.
        waitFor { VpnState.speed.value == TunnelSpeed("2.0", "4.0") }
        job.cancel()
        // The exact list shows the starting null and one value per change, with no speed taken
        // from a sample where a counter went back.
        assertEquals(listOf(null, TunnelSpeed("1.0", "2.0"), TunnelSpeed("2.0", "2.0"), TunnelSpeed("2.0", "4.0")), speeds.toList())
    }
}
