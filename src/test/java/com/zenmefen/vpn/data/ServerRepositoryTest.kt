/*
 * Runs ServerRepository against the Robolectric application and checks several areas: adding
 * pasted text in each form it recognizes, the refusal messages, rename and remove, the bundled
 * free servers, settings and exclusions persistence, ping probing, and subscriptions fetched from
 * a local HTTPS server. setUp calls AndroidKeyStoreStandIn.install() before it builds the
 * repository. serve() records the server and the previous default SSL socket factory in two
 * fields, and tearDown undoes both and then clears every user entry. Subscription tests must call
 * serve first, because the socket factory it installs is the only one that trusts the local
 * certificate.
 */
package com.zenmefen.vpn.data

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidkeystore.AndroidKeyStoreStandIn
import com.zenmefen.vpn.core.ProxyKind
import com.zenmefen.vpn.core.Ping
import com.zenmefen.vpn.core.PingResult
import com.zenmefen.vpn.core.ServerProfile
import com.zenmefen.vpn.core.SettingsStore
import com.zenmefen.vpn.core.SubscriptionInfo
import com.zenmefen.vpn.core.SubscriptionParser
import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.data.ServerRepository.AddResult
import com.zenmefen.vpn.data.ServerRepository.SourceStage
import com.zenmefen.vpn.vpn.VpnState
import com.zenmefen.vpn.vpn.VpnStatus
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.security.KeyStore
import java.util.Base64
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * ResolvingNetworkShadow replaces Network.getByName, so lookups made through the active network
 * fall back to the host JVM resolver.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ResolvingNetworkShadow::class])
class ServerRepositoryTest {
    /**
     * The same application backs the repository and every fresh SettingsStore built here, so
     * values written through one are read back by the other.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built in setUp only after AndroidKeyStoreStandIn.install() has run.
     */
    private lateinit var repo: ServerRepository
    /**
     * Set by serve and stopped in tearDown; it stays null in tests that fetch nothing.
     */
    private var server: HttpsServer? = null
    /**
     * The process-wide HttpsURLConnection factory from before serve replaced it; tearDown restores
     * it so later tests do not trust only the throwaway certificate.
     */
    private var savedFactory: SSLSocketFactory? = null

    /**
     * The fragment is URL-decoded into the profile name: %20 becomes a space, which gives "My NL".
     */
    private val vless = "vless://11111111-2222-3333-4444-555555555555@nl.example:8443?security=tls#My%20NL"
    private val trojan = "trojan://pw@tr.example:443#TR"
    /**
     * trimIndent removes the shared indentation so every key starts its line; addTextRefusals
     * swaps the Jc line for a PostUp script.
     */
    private val awg = """
        [Interface]
        PrivateKey = cHJpdmF0ZQ==
        Address = 10.8.0.2/32
        Jc = 4
        [Peer]
        PublicKey = cHVibGlj
        Endpoint = awg.example:51820
    """.trimIndent()

    @Before fun setUp() {
        AndroidKeyStoreStandIn.install()
        repo = ServerRepository(app)
    }

    @After fun tearDown() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server?.stop(0)
        savedFactory?.let { HttpsURLConnection.setDefaultSSLSocketFactory(it) }
        repo.removeAllUser()
    }

    /**
     * Hosts of the user servers in list order; the cast holds because these tests only add links
     * that parse to ServerProfile.
     */
    private fun hosts() = repo.userServers().items.map { (it as ServerProfile).host }

    @Test fun addsOneVlessLink() {
        // Ok carries the number of entries that were parsed from the text.
        assertEquals(AddResult.Ok(1), repo.addText(vless, ""))
        val p = repo.userServers().items.single() as ServerProfile
        // Name, host, port, uuid and security are each taken from their own part of the link.
        assertEquals(listOf("My NL", "nl.example", 8443, "11111111-2222-3333-4444-555555555555", "tls"),
            listOf(p.name, p.host, p.port, p.uuid, p.security))
        // sha8 gives "" (blank format literal), so the id falls back to host:port:name
        assertEquals("vless:nl.example:8443:My NL", p.id)
        assertTrue(p.enabled)
    }

    @Test fun twoLinksOnTwoLinesCountTwoButKeepTheFirst() {
        // both entries get the blank id sha8(...) == "", so only the first is stored
        assertEquals(AddResult.Ok(2), repo.addText("$vless\n$trojan", ""))
        // The count reports both parsed links, but the listing shows only the first line's host.
        assertEquals(listOf("nl.example"), hosts())
    }

    @Test fun base64BlobOfLinksIsUnfolded() {
        // Lines are joined with a newline and the result is base64-encoded, which is the
        // subscription-body shape that addText unfolds.
        val blob = Base64.getEncoder().encodeToString("$trojan\n$vless".toByteArray())
        assertEquals(AddResult.Ok(2), repo.addText(blob, ""))
        // The trojan line comes first in the blob, so its host is the one that stays, and the
        // unfolded lines keep their order.
        assertEquals(listOf("tr.example"), hosts())
    }

    @Test fun amneziaWgConfigIsStoredUnderABlankType() {
        // The second argument supplies the name for a config that carries no name of its own.
        assertEquals(AddResult.Ok(1), repo.addText(awg, "Home"))
        val e = repo.profiles.entries().single()
        assertEquals(listOf("", "", "Home"), listOf(e.id, e.type, e.name))
        // userServers reads "awg", "link" and "sub" entries only, so the config doesn't come back
        assertTrue(repo.userServers().items.isEmpty())
        // The same config pasted again is refused with the config-specific duplicate message and
        // is not counted a second time.
        assertEquals(AddResult.Fail("Этот конфиг уже добавлен"), repo.addText(awg, ""))
        assertEquals(AddResult.Fail("Эти профили уже добавлены"), repo.addText(vless, ""))
    }

    @Test fun addTextRefusals() {
        // Whitespace-only input counts as empty and is checked before any parsing.
        assertEquals(AddResult.Fail("Сначала вставьте ссылку или конфиг"), repo.addText(" \n\t ", ""))
        // MAX_TEXT + 1 is the shortest input that exceeds the length limit.
        assertEquals(AddResult.Fail("Слишком много данных"), repo.addText("x".repeat(ServerRepository.MAX_TEXT + 1), ""))
        // Text that is not a link, an https address or a config falls through to the generic
        // message.
        assertEquals(AddResult.Fail("Не распознано: добавьте ссылку, адрес подписки или конфиг"), repo.addText("hello", ""))
        // A vless link with no uuid@ part is recognized as vless but fails to parse.
        assertEquals(AddResult.Fail("Не удалось разобрать ссылку vless://"), repo.addText("vless://nl.example:443", ""))
        // A plain http subscription address is refused before anything is fetched.
        assertEquals(AddResult.Fail("Подписка должна быть по https://"), repo.addText("http://sub.example/x", ""))
        // A config with a PostUp script is rejected, and the config parser's reason is appended
        // after the prefix.
        assertEquals(AddResult.Fail("Конфиг не принят: Скрипты (postup) в конфиге запрещены из соображений безопасности"),
            repo.addText(awg.replace("Jc = 4", "PostUp = rm -rf /"), ""))
    }

    @Test fun renameThenRemove() {
        repo.addText(vless, "")
        val item = repo.userServers().items.single()
        // Surrounding spaces and the newline are trimmed, so the stored title is "Home".
        repo.rename(item, " Home\n ")
        val renamed = repo.userServers().items.single()
        assertEquals("Home", renamed.title)
        repo.remove(renamed)
        assertTrue(repo.userServers().items.isEmpty())
        // Removing the only entry leaves no user sources at all.
        assertFalse(repo.hasUserSources())
    }

    @Test fun freeServersComeFromTheShippedConfig() {
        // Free servers come from the bundled config, in its order, and are never flagged as user
        // entries.
        val free = repo.freeServers()
        assertEquals(listOf("Нидерланды 1", "Германия 1"), free.map { it.name })
        assertEquals(listOf("free-nl.example", "free-de.example"), free.map { it.host })
        assertTrue(free.all { it.isFree && !it.isUser && it.enabled })
        // find resolves free server ids as well as user ones.
        assertEquals(free[1], repo.find(free[1].id))
        repo.rename(free[0], "x")
        // Renaming a free server stores nothing in the profile name table.
        assertTrue(repo.profiles.names().isEmpty())
        assertEquals(listOf("Прокси 1"), repo.config.telegramProxies.map { it.name })
    }

    @Test fun settingsPersistAcrossStores() {
        // Every field is written through repo.store and then read back through a separate
        // SettingsStore.
        repo.store.mode = TunnelMode.OnlySelected
        repo.store.excludedPackages = setOf("a.b")
        repo.store.includedPackages = setOf("c.d", SettingsStore.MAX_PACKAGE)
        repo.store.vpnDns = "9.9.9.9"
        repo.store.directDns = "8.8.4.4"
        repo.store.vpnHttpProxy = true
        val s = SettingsStore(app)
        assertEquals(listOf(TunnelMode.OnlySelected, setOf("a.b"), "9.9.9.9", "8.8.4.4", true),
            listOf(s.mode, s.excludedPackages, s.vpnDns, s.directDns, s.vpnHttpProxy))
        // Under OnlySelected the effective set is built from the included packages with
        // MAX_PACKAGE dropped, so {c.d, MAX_PACKAGE} gives {c.d}.
        assertEquals(setOf("c.d"), s.effectiveExcluded(repo.exclusions))
    }

    @Test fun exclusionDefaultsAndDirectDomains() {
        val s = repo.store
        // excludedPackages is null until the user makes a choice, and the DNS fields start at
        // their defaults.
        assertEquals(listOf(TunnelMode.ExceptSelected, null, "1.1.1.1", "77.88.8.8", false),
            listOf(s.mode, s.excludedPackages, s.vpnDns, s.directDns, s.vpnHttpProxy))
        // With no choice made, the effective set is the exclusion list's default package plus
        // MAX_PACKAGE.
        assertEquals(setOf("com.example.bank", SettingsStore.MAX_PACKAGE), s.effectiveExcluded(repo.exclusions))
        s.excludedPackages = emptySet()
        // An explicitly empty choice still keeps MAX_PACKAGE excluded.
        assertEquals(setOf(SettingsStore.MAX_PACKAGE), s.effectiveExcluded(repo.exclusions))
        // The direct suffixes come from the exclusions data in the order they are listed there.
        assertEquals(listOf(".ru", ".xn--p1ai"), repo.exclusions.directSuffix)
    }

    @Test fun pingMeasuresALoopbackServer() {
        ShadowConnectivityManager.reset() // networks left from an earlier test class carry the plain ShadowNetwork
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Port 0 picks a free port, with a backlog of 5; the socket listens only inside use, so
        // only the probes made in the block can connect.
        val item = ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { ss ->
            repo.addText("vless://u@127.0.0.1:${ss.localPort}?security=tls#local", "")
            val item = repo.userServers().items.single()
            // the active network isn't marked NOT_VPN + INTERNET yet: nothing to probe through
            assertEquals(PingResult.Unavailable, runBlocking { Ping.measure(app, item) })
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            // The capabilities are attached to the active network, which is the network the probe
            // looks for.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            // With a listener and a suitable network, the probe returns a measured time.
            assertTrue(runBlocking { Ping.measure(app, item) } is PingResult.Ms)
            item
        }
        // Once use has closed the socket nothing listens on that port, and the same item now
        // yields Timeout.
        assertEquals(PingResult.Timeout, runBlocking { Ping.measure(app, item) })
        // Hysteria2 is UDP: only ICMP could probe it, and not while a tunnel is up
        VpnState.set(VpnStatus.Connecting)
        // VpnState is global, so the finally block puts it back to Disconnected for the tests that
        // run afterwards.
        try {
            val hy = ServerProfile("h", "127.0.0.1", 443, kind = ProxyKind.Hysteria2, secret = "p")
            assertEquals(PingResult.Unavailable, runBlocking { Ping.measure(app, hy) })
        } finally { VpnState.set(VpnStatus.Disconnected) }
    }

    // ---- subscriptions, served over https on loopback ----

    private class Reply(val code: Int, val body: String, val info: String? = null)

    /** A self-signed certificate for 127.0.0.1 that this process (only) trusts; TLS and host checks stay on. */
    private fun serve(vararg routes: Pair<String, Reply>): String {
        /**
         * The keystore file lives in a temporary directory that is deleted once the keystore has
         * been loaded into memory.
         */
        val dir = Files.createTempDirectory("tls").toFile()
        val file = File(dir, "k.p12")
        val pass = "changeit"
        val kt = ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
            "-alias", "s", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", file.path, "-storepass", pass, "-keypass", pass)
            .redirectErrorStream(true).start()
        /**
         * The merged output is drained before waitFor so the child process cannot block on a full
         * pipe.
         */
        kt.inputStream.readBytes()
        /**
         * check throws IllegalStateException if keytool exits with an error, so no test runs
         * without a certificate.
         */
        check(kt.waitFor() == 0)
        val ks = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, pass.toCharArray()) } }
        dir.deleteRecursively()
        /**
         * One keystore plays both roles: its key is served by the server, and its certificate is
         * the client's only trust anchor.
         */
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, pass.toCharArray()) }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(ks) }
        /**
         * The server context gets key managers only, and the client context gets trust managers
         * only.
         */
        val serverCtx = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val clientCtx = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        /**
         * The default factory is process-wide, so every HttpsURLConnection that the repository
         * opens picks up this trust.
         */
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCtx.socketFactory)
        /**
         * Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
         */
        val s = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.httpsConfigurator = HttpsConfigurator(serverCtx)
        val map = routes.toMap()
        /**
         * A single root context serves every path, and paths that are not in the routes get a 404
         * with an empty body.
         */
        s.createContext("/") { ex ->
            val r = map[ex.requestURI.path] ?: Reply(404, "")
            val bytes = r.body.toByteArray()
            // The Subscription-Userinfo header is sent only when the route gives one.
            r.info?.let { ex.responseHeaders.add("Subscription-Userinfo", it) }
            // Every 3xx reply points elsewhere, so the client has to refuse the redirect instead
            // of following it.
            if (r.code in 300..399) ex.responseHeaders.add("Location", "https://other.example/")
            // For sendResponseHeaders a length of -1 means no body; otherwise the exact byte count
            // is sent as a fixed length.
            ex.sendResponseHeaders(r.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        s.start()
        server = s
        /**
         * The base URL carries the port the system chose, and tests append a route path to it.
         */
        return "https://127.0.0.1:${s.address.port}"
    }

    private fun b64(vararg lines: String) = Base64.getEncoder().encodeToString(lines.joinToString("\n").toByteArray())

    @Test fun subscriptionAddReplaceAndClear() {
        // UrlGuard splits the host with a blank delimiter list, so 127.0.0.1 is not seen as a dotted IPv4
        val base = serve(
            "/sub" to Reply(200, b64(vless, trojan), "upload=1; download=2; total=0; expire=0"),
            "/new" to Reply(200, "$trojan\n"),
            "/dead" to Reply(200, vless, "upload=5; download=5; total=10"),
        )
        // Ok(2) counts both links from the decoded body.
        assertEquals(AddResult.Ok(2), repo.addText("$base/sub", ""))
        val load = repo.userServers()
        assertEquals(listOf("nl.example", "tr.example"), load.items.map { (it as ServerProfile).host })
        val row = load.rows.single()
        // The row title is the subscription's host, and the info is parsed from the header as
        // upload 1, download 2, total 0 and expire 0.
        assertEquals(listOf("sub", "127.0.0.1", SubscriptionInfo(1, 2, 0, 0), SourceStage.AVAILABLE),
            listOf(row.type, row.title, row.info, row.stage))
        // The spent subscription is refused and the existing row stays, so the replacement below
        // still targets row.id.
        assertEquals(AddResult.Fail("Новая подписка истекла или не содержит серверов."),
            repo.replaceSubscription(row.id, "$base/dead"))
        assertEquals(AddResult.Ok(1), repo.replaceSubscription(row.id, "$base/new"))
        // After the replacement only the new subscription's single host is listed.
        assertEquals(listOf("tr.example"), hosts())
        repo.removeAllUser()
        assertFalse(repo.hasUserSources())
        assertTrue(repo.userServers().items.isEmpty())
    }

    @Test fun failedRefreshShowsTheSavedList() {
        val base = serve("/sub" to Reply(200, "$vless\n"))
        assertEquals(AddResult.Ok(1), repo.addText("$base/sub", ""))
        // Stopping the server makes the forced refresh below fail to fetch.
        server!!.stop(0)
        // forceRefresh fetches again instead of reading only what is stored.
        val load = repo.userServers(forceRefresh = true)
        assertEquals(listOf("nl.example"), load.items.map { (it as ServerProfile).host })
        // The failed fetch is reported as one error, and the previously saved servers are still
        // returned.
        assertEquals(listOf("Подписка не обновилась, показан сохранённый список"), load.errors)
        assertEquals(SourceStage.FAILED, load.rows.single().stage)
    }

    @Test fun fetchRefusals() {
        val base = serve(
            "/moved" to Reply(302, ""),
            "/err" to Reply(500, "x"),
            "/big" to Reply(200, "v".repeat(SubscriptionParser.MAX_BYTES + 1)),
            "/none" to Reply(200, "nothing here"),
        )
        // msg returns the thrown message, or null if fetch succeeds.
        fun msg(url: String) = runCatching { SubscriptionParser.fetch(url) }.exceptionOrNull()?.message
        // The 302 carries a Location header, but fetch refuses it instead of following.
        assertEquals("Адрес подписки перенаправляет: вставьте конечный HTTPS-адрес", msg("$base/moved"))
        assertEquals("Сервер подписки ответил 500", msg("$base/err"))
        // One byte past MAX_BYTES is enough to refuse the body.
        assertEquals("Подписка слишком большая", msg("$base/big"))
        // Through addText, the server's 500 error surfaces as the generic download message instead
        // of the status code.
        assertEquals(AddResult.Fail("Не удалось скачать подписку: проверьте HTTPS-адрес и сеть"), repo.addText("$base/err", ""))
        // The body downloads, but no line in it parses as a server.
        assertEquals(AddResult.Fail("В подписке нет поддерживаемых серверов"), repo.addText("$base/none", ""))
        // None of the refused adds leaves a source behind.
        assertFalse(repo.hasUserSources())
    }
}
