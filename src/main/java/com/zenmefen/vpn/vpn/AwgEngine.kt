/*
 * Runs AmneziaWG tunnels through GoBackend for AwgProfile servers. start checks the raw config and
 * strips lines whose keys the tunnel does not know. It then writes the app include or exclude rule
 * into the Interface section, parses the text into a Config and raises the single tunnel object to
 * UP. stop brings that tunnel DOWN. The backend and the up flag are shared state, so start, stop
 * and transferBytes are synchronized on the engine.
 */
package com.zenmefen.vpn.vpn

import android.content.Context
import android.net.VpnService
import com.zenmefen.vpn.core.AppLog
import com.zenmefen.vpn.core.AwgParser
import com.zenmefen.vpn.core.AwgProfile
import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.core.TunnelMode
import java.io.ByteArrayInputStream
import java.util.Locale
import org.amnezia.awg.backend.GoBackend
import org.amnezia.awg.backend.Tunnel
import org.amnezia.awg.config.BadConfigException
import org.amnezia.awg.config.Config

/**
 * Движок протокола AmneziaWG на [GoBackend]. Бэкенд создаётся лениво и переиспользуется
 * между запусками.
 */
class AwgEngine(private val appContext: Context) : Engine {

    override val name = "AmneziaWG"
    /**
     * Checks by reflection, once per engine, whether the GoBackend class can be loaded; any
     * throwable during the lookup yields false.
     */
    private val available: Boolean = runCatching {
        Class.forName("org.amnezia.awg.backend.GoBackend"); true
    }.getOrDefault(false)

    override fun isAvailable() = available

    /** Бэкенд создаётся при первом запуске. */
    private var backend: GoBackend? = null

    /**
     * The same tunnel object is passed to the backend for every start, stop and statistics call;
     * its state-change callbacks are ignored.
     */
    private val tunnel = object : Tunnel {
        override fun getName() = "chega"
        override fun onStateChange(newState: Tunnel.State) {}
    }

    /**
     * True only after setState(UP) returned without throwing; stop and transferBytes check it
     * before touching the backend.
     */
    private var up = false

    override fun supports(server: ServerItem) = server is AwgProfile

    /** Счётчики трафика поднятого туннеля; null, если туннель не поднят или данных нет. */
    @Synchronized
    override fun transferBytes(): TransferBytes? {
        if (!up) return null
        return backend?.getStatistics(tunnel)?.let { TransferBytes(it.totalRx(), it.totalTx()) }
    }

    @Synchronized
    override fun start(service: VpnService, request: EngineRequest) {
        val profile = request.server as? AwgProfile
            ?: throw IllegalArgumentException("Не профиль AmneziaWG")

        // validate returns an error message or null; a message aborts the start before any backend
        // work.
        AwgParser.validate(profile.rawConfig)?.let { throw IllegalArgumentException(it) }

        // Срезаем ключи, которых нет в списке известных туннелю полей.
        val (cleaned, dropped) = dropUnsupported(profile.rawConfig)
        if (dropped.isNotEmpty()) {
            AppLog.add("Awg", "Поля узла, которых нет в туннеле, пропущены: ${dropped.joinToString()}")
        }
        val withRules = withAppRules(cleaned, request)

        // Parse failures are rethrown as IllegalArgumentException; for BadConfigException the
        // section, location and reason names are logged, with ? for any missing part.
        val config = try {
            val bytes = withRules.toByteArray(Charsets.UTF_8)
            Config.parse(ByteArrayInputStream(bytes))
        } catch (e: BadConfigException) {
            val field = "${e.section?.name ?: "?"}/${e.location?.name ?: "?"}/${e.reason?.name ?: "?"}"
            AppLog.add("Awg", "Конфиг отклонён: $field")
            throw IllegalArgumentException("AmneziaWG: конфиг не принят (${e.location?.name ?: "?"})", e)
        } catch (e: Exception) {
            AppLog.addError("Awg", "Разбор конфига", e)
            throw IllegalArgumentException("AmneziaWG: конфиг не принят (${e.javaClass.simpleName})", e)
        }

        // The backend is created on the first start that gets past parsing and is kept for later
        // starts.
        val b = backend ?: GoBackend(appContext).also { backend = it }
        try {
            b.setState(tunnel, Tunnel.State.UP, config)
            up = true
        } catch (e: Exception) {
            AppLog.addError("Awg", "setState(UP)", e)
            throw IllegalStateException("AmneziaWG не запустился (${e.javaClass.simpleName})", e)
        }
    }

    @Synchronized
    override fun stop() {
        if (!up) return
        // Errors while going DOWN are swallowed, and up is cleared even then.
        runCatching { backend?.setState(tunnel, Tunnel.State.DOWN, null) }
        up = false
    }

    /**
     * Убирает строки с ключами, которых нет в списке известных туннелю полей (без учёта
     * регистра). Возвращает очищенный конфиг и список убранных ключей без повторов.
     */
    private fun dropUnsupported(conf: String): Pair<String, List<String>> {
        val known = setOf(
            "privatekey", "address", "dns", "mtu", "listenport",
            "jc", "jmin", "jmax",
            "s1", "s2", "s3", "s4",
            "h1", "h2", "h3", "h4",
            "i1", "i2", "i3", "i4", "i5",
            "headerprotectionkey", "contentpaddingaddition",
            "rekeyaftertime", "rekeytimeout", "rejectaftertime",
            "keepalivetimeout", "maxhandshakeattempts", "randomtrailers", "disablecookies",
            "excludedapplications", "includedapplications",
            "publickey", "presharedkey", "endpoint", "allowedips", "persistentkeepalive",
        )
        val dropped = mutableSetOf<String>()
        // The key is read after cutting off any # comment, but a kept line is left unchanged;
        // blank lines, section headers and lines without = pass through. Example: 'Foo = 1 # x' is
        // dropped with key Foo, while 'MTU = 1280' stays because mtu is known.
        val out = conf.lines().filter { line ->
            val s = line.substringBefore('#').trim()
            if (s.isEmpty() || s.startsWith("[") || '=' !in s) return@filter true
            val key = s.substringBefore('=').trim()
            if (key.lowercase() in known) true else { dropped.add(key); false }
        }
        // Dropped keys keep their original spelling; the set removes repeats, so duplicates are
        // reported once.
        return out.joinToString("\n") to dropped.toList()
    }

    /**
     * Правила включения/исключения приложений по режиму [EngineRequest]: в `[Interface]`
     * вставляется ключ `IncludedApplications` или `ExcludedApplications` со списком пакетов.
     * Пакет самого приложения в список не попадает.
     */
    private fun withAppRules(conf: String, request: EngineRequest): String {
        // Blank names and this app's own package are removed before the rule is built.
        val pkgs = request.packages.filter { it.isNotBlank() && it != appContext.packageName }
        val key = if (request.mode == TunnelMode.ExceptSelected) "ExcludedApplications"
                  else "IncludedApplications"
        // The check runs on the filtered list, so a selection holding only this app's package
        // counts as empty.
        if (request.mode == TunnelMode.OnlySelected && pkgs.isEmpty()) {
            throw IllegalStateException("Режим «только выбранные приложения»: отметьте приложения в настройках")
        }
        // Своих правил в конфиге быть не должно (режим задаёт их) — убираем, если вдруг есть.
        val base = conf.lines()
            .filter { it.substringBefore('=').trim().lowercase(Locale.ROOT)
                .let { k -> k != "excludedapplications" && k != "includedapplications" } }
        // With no packages, the config is returned with its own include and exclude lines removed
        // and nothing added.
        if (pkgs.isEmpty()) return base.joinToString("\n")
        val out = ArrayList<String>(base.size + 1).apply {
            for (line in base) {
                add(line)
                // Example: packages a and b with ExceptSelected put 'ExcludedApplications = a, b'
                // right after each [Interface] header, matched without regard to case.
                if (line.trim().equals("[Interface]", ignoreCase = true)) add("$key = ${pkgs.joinToString(", ")}")
            }
        }
        return out.joinToString("\n")
    }
}
