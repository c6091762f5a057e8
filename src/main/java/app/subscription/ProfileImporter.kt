/*
 * Turns pasted AmneziaWG configs, share links, subscription URLs, base64 blobs and six-digit
 * activation codes into stored entries, and rebuilds the server list from those entries. addConfig
 * classifies the input. It may resolve a code over HTTP or decode base64 and then call itself
 * again, and it writes entries through ProfileStore. loadProfiles reads the entries back, fetches
 * or reuses subscription server lists, then filters, deduplicates and retitles the servers.
 * Subscription servers and metadata are kept in companion maps keyed by subscription id; these are
 * shared by all instances and are filled or cleared by addConfig, loadProfiles and removeProfile.
 */
package app.subscription

import android.content.Context
import app.exclusions.ExclusionDefaults
import app.proxy.AppConfig
import app.proxy.AppLogger
import app.proxy.AwgProfile
import app.proxy.ConfigParser
import app.proxy.CountryResolver
import app.proxy.DeviceHeaders
import app.proxy.ExclusionList
import app.proxy.InvalidCodeResult
import app.proxy.KnownApps
import app.proxy.LinkConstants
import app.proxy.NetworkErrorResult
import app.proxy.NetworkProbes
import app.proxy.PolandFilter
import app.proxy.RateLimitedResult
import app.proxy.ResolveResult
import app.proxy.ServerItem
import app.proxy.ServerProfile
import app.proxy.SettingsStore
import app.proxy.ShareLinkParser
import app.proxy.SubscriptionFetcher
import app.proxy.SubscriptionInfo
import app.proxy.SubscriptionUrlValidator
import app.proxy.SuccessUrl
import app.proxy.UserEntry
import app.store.ProfileStore
import app.util.AppUtils
import app.util.DeviceLimitException
import app.util.HashUtils
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/**
 * Construction reads app-config.json and the exclusion defaults and may write preferences. The
 * subscription caches live in the companion object and outlive any instance.
 */
class ProfileImporter(context: Context) {
    /**
     * Keeping the application context rather than the passed one means holding the importer does
     * not keep an Activity alive.
     */
    val context: Context = context.applicationContext
    val settings = SettingsStore(this.context)
    val profiles = ProfileStore(this.context)
    /**
     * Any failure reading or parsing the asset, such as a missing file, malformed JSON or a
     * non-string in freeServers, falls back to a fixed config with no free servers and no proxies,
     * so this initializer does not throw.
     */
    val appConfig: AppConfig = try {
        val json = this.context.assets.open("data/app-config.json").bufferedReader()
            .use { it.readText() }
        val obj = JSONObject(json)
        AppConfig(
            freeSubscriptionUrl = obj.optString("freeSubscriptionUrl", ""),
            upgradeUrl = obj.optString("upgradeUrl", ""),
            siteUrl = obj.optString("siteUrl", "https://site.example"),
            telegramUrl = obj.optString("telegramUrl", "https://t.me/ExampleChannel"),
            botUrl = obj.optString("botUrl", "https://t.me/Example_bot"),
            freeServers = obj.optJSONArray("freeServers")?.let { arr ->
                List(arr.length()) { arr.getString(it) }
            } ?: emptyList(),
            // Telegram-прокси из assets/data/app-config.json.
            telegramProxies = obj.optJSONArray("telegramProxies")?.let { arr ->
                buildList {
                    // optJSONObject returns null for non-object items, and the continue below
                    // skips them.
                    for (i in 0 until arr.length()) {
                        // Entries that are not JSON objects, or that parseTelegramProxy rejects, are
                        // skipped silently.
                        val it = arr.optJSONObject(i) ?: continue
                        AppUtils.parseTelegramProxy(
                            name = it.optString("name"),
                            link = it.optString("link"),
                            id = it.optString("id"),
                        )?.let { add(it) }
                    }
                }
            } ?: emptyList(),
            freeSpeedLabel = obj.optString(
                "freeSpeedLabel",
                "ограниченная скорость",
            ),
        )
    } catch (_: Exception) {
        AppConfig(
            "",
            "",
            "https://site.example",
            "https://t.me/ExampleChannel",
            "https://t.me/Example_bot",
            emptyList(),
            emptyList(),
            "ограниченная скорость",
        )
    }
    val defaults: ExclusionList = ExclusionDefaults.load(this.context)

    init {
        // Контекст приложения для сетевых запросов подписок.
        SubscriptionFetcher.appContext = this.context
        // Обновление списка исключений из дефолтов: добавляются только новые приложения
        // из дефолтов, выбор пользователя не трогается.
        val sp = settings.preferences
        // When no version is stored, 2 is assumed. This matches the branch below, which gives
        // versions of 2 or lower KnownApps.RUSSIAN_APP_IDS as their known set.
        val storedVer = sp.getInt("excluded_defaults_version", 2)
        val defaultsVer = defaults.version
        // Runs when the defaults are newer than the last applied version, or on first run when no
        // known set exists. On the first-run path with no newer version, only the bookkeeping is
        // written and the user's list is untouched.
        if (defaultsVer > storedVer || !sp.contains("excluded_defaults_known")) {
            val confApps = defaults.androidApps
            if (confApps.isNotEmpty()) {
                // A null set means no "excluded" key exists yet. In that case nothing is merged,
                // and only the known set and version are recorded.
                val user = if (sp.contains("excluded"))
                    settings.getStringList("excluded").toSet() else null
                if (user != null && defaultsVer > storedVer) {
                    // Дефолты, уже известные по прошлым версиям.
                    val known = if (sp.contains("excluded_defaults_known"))
                        settings.getStringList("excluded_defaults_known").toSet()
                    else
                        // Для версии ≤ 2 известным считается набор KnownApps.
                        (if (storedVer <= 2) KnownApps.RUSSIAN_APP_IDS else emptySet())
                    // Example: stored version 2, defaults version 3, user list {a}, no known set.
                    // The known set is KnownApps.RUSSIAN_APP_IDS. If the defaults are {x, y} and
                    // only x is known, merged becomes {a, y}; x stays out if the user removed it
                    // earlier.
                    val merged = user.toMutableSet()
                    // Только новые дефолты (которых ещё не было в прошлых версиях).
                    merged += confApps.filterNot { it.packageName in known }.map { it.packageName }
                    // Writes only when something was actually added.
                    if (merged != user) settings.excluded = merged
                }
                // Recording the full current default set means the next version bump adds only
                // packages that first appear after this one.
                settings.putStringList("excluded_defaults_known", confApps.map { it.packageName }.toSet())
                // coerceAtLeast stops the stored version from dropping when the defaults report an
                // older version on the first-run path.
                sp.edit().putInt("excluded_defaults_version", defaultsVer.coerceAtLeast(storedVer)).apply()
            }
        }
    }

    /**
     * Returns Added with a server count or Error with a user-facing message. It may call itself
     * for a resolved code URL or decoded base64, and it makes blocking network calls, so it cannot
     * run on the Android main thread.
     */
    fun addConfig(raw: String, name: String): AddResult {
        // Без защищённого хранилища профиль не сохранится — не принимаем его.
        val storable = profiles.securePrefs != null
        if (!storable) return AddResult.Error("Защищённое хранилище недоступно, профиль не сохранён")
        // Trimming whitespace and then a leading byte-order mark lets text copied from
        // BOM-prefixed files be recognised.
        val input = raw.trim().trimStart('\uFEFF')
        if (input.isEmpty()) return AddResult.Error("Сначала вставьте ссылку или конфиг")
        // Inputs longer than 1,048,576 characters are refused before any parsing.
        if (input.length > 1024 * 1024) return AddResult.Error("Слишком много данных")

        // Input containing an [Interface] section is treated as one whole config, even if it has
        // other lines. It is validated, stored as a single "awg" entry under the parsed profile
        // id, and counted as 1.
        if (input.contains("[Interface]", ignoreCase = true)) {
            ConfigParser.validateConfig(input)?.let {
                return AddResult.Error("Конфиг не принят: $it")
            }
            val profile = ConfigParser.buildProfile(input, name.ifBlank { "AmneziaWG" })
                ?: return AddResult.Error("Некорректный конфиг")
            val entry = UserEntry(
                profile.id,
                "awg",
                input.trim(),
                profile.name,
            )
            // A false result from addEntry is reported as the config already existing.
            return if (profiles.addEntry(entry)) {
                AddResult.Added(1)
            } else {
                AddResult.Error("Этот конфиг уже добавлен")
            }
        }

        // Код активации → запрос к серверу за адресом подписки.
        val compact = input.trim().replace(" ", "").replace("-", "")
        if (LinkConstants.SIX_DIGITS.matches(compact)) {
            var resolved: ResolveResult = NetworkErrorResult
            // Bases are tried in order. The first gets a 15 s connect timeout and later ones 10 s,
            // and any exception moves on to the next base.
            for ((attempt, base) in LinkConstants.BASE_LINKS.withIndex()) {
                try {
                    val url = URL("$base/account/api/code-subscription")
                    // If NetworkProbes.boundNetwork returns a network, the connection is opened
                    // through it; otherwise url.openConnection uses the default route.
                    val network = SubscriptionFetcher.appContext?.let { NetworkProbes.boundNetwork(it) }
                    val connection = (network?.openConnection(url) ?: url.openConnection()) as HttpURLConnection
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    // Redirects are not followed, so a 3xx status is neither success nor a code
                    // error, and the loop moves on to the next base.
                    connection.instanceFollowRedirects = false
                    connection.connectTimeout = if (attempt == 0) 15000 else 10000
                    connection.readTimeout = 20000
                    connection.setRequestProperty("Content-Type", "application/json")
                    DeviceHeaders.addTo(connection, SubscriptionFetcher.appContext)
                    try {
                        connection.outputStream.use {
                            it.write(JSONObject().put("code", compact).toString().toByteArray(Charsets.UTF_8))
                        }
                        val responseCode = connection.responseCode
                        // Only 200, 401 and 429 can end the loop. Any other status, a body over
                        // 8192 bytes, or a subscription_url that validatedUrl rejects falls
                        // through to the next base. If every base falls through, the result stays
                        // NetworkErrorResult.
                        if (responseCode == 200) {
                            val body = connection.inputStream.use { it.readBytes() }
                            // Слишком большой ответ не разбираем.
                            if (body.size <= 8192) {
                                val subscriptionUrl = JSONObject(String(body, Charsets.UTF_8))
                                    .optString("subscription_url")
                                if (SubscriptionFetcher.validatedUrl(subscriptionUrl) != null) {
                                    resolved = SuccessUrl(subscriptionUrl)
                                    break
                                }
                            }
                        } else if (responseCode == 401) {
                            resolved = InvalidCodeResult
                            break
                        } else if (responseCode == 429) {
                            resolved = RateLimitedResult
                            break
                        }
                    } finally {
                        // disconnect runs in finally, so it also runs after a break or an
                        // exception.
                        connection.disconnect()
                    }
                } catch (_: Exception) {
                    // Пробуем следующий адрес.
                }
            }
            // A resolved URL goes back into addConfig with the same name, where a URL starting
            // with http reaches the subscription branch below.
            return when (val r = resolved) {
                is SuccessUrl -> addConfig(r.url, name)
                InvalidCodeResult ->
                    AddResult.Error("Код не подошёл: проверьте, что вы ввели его без ошибок")
                RateLimitedResult ->
                    AddResult.Error("Слишком много попыток. Подождите несколько минут")
                NetworkErrorResult -> AddResult.Error("Не удалось связаться с сервером: проверьте сеть")
            }
        }

        // A single line of more than 40 characters with no "://" is tried as base64. The decoded
        // text is used only if it contains "://" or [Interface]; otherwise the original input goes
        // on to the line loop.
        if (!input.contains("://") && '\n' !in input && input.length > 40) {
            val decoded = ShareLinkParser.base64Decode(input)?.trim()?.trimStart('\uFEFF')
            if (decoded != null && (decoded.contains("://") ||
                    decoded.contains("[Interface]", ignoreCase = true))
            ) return addConfig(decoded, name)
        }

        val addedEntries = mutableListOf<UserEntry>()
        // Blank lines are dropped before the cap, so up to 200 non-empty lines are examined and
        // any beyond that are ignored.
        val lines = input.lines().map { it.trim() }.filter { it.isNotEmpty() }
        val candidates = lines.take(200)
        // added counts servers, not entries: a link or awg line adds 1, and a subscription adds
        // its number of servers.
        var added = 0
        var lastError: String? = null
        for (line in candidates) {
            when {
                // AWG lines are stored right away, while link and subscription entries wait in
                // addedEntries until the loop finishes.
                ConfigParser.parseProfile(line) != null -> {
                    val p = ConfigParser.parseProfile(line)!!
                    if (profiles.addEntry(
                            UserEntry(p.id, "awg", p.rawConfig, p.name),
                        )
                    ) added++ else {
                        lastError = "Этот конфиг уже добавлен"
                    }
                }
                // A known scheme that fails to parse only sets lastError, so other lines can still
                // succeed.
                ShareLinkParser.hasKnownScheme(line) -> {
                    val server = ShareLinkParser.parseLink(line)
                    if (server == null) {
                        lastError = "Не удалось разобрать ссылку ${line.substringBefore("://")}://"
                    } else {
                        // Без имени в ссылке id — хеш самой ссылки.
                        val linkName = server.remark.ifEmpty { HashUtils.sha256ShortHex(line) }
                        // The id is the link's remark or the short hash, and the name is left
                        // empty; loadProfiles later builds the title from the parsed link.
                        addedEntries += UserEntry(linkName, "link", line, "")
                        added++
                    }
                }
                // A rejected or unfetchable subscription URL returns an error for the whole input.
                // Link and subscription entries collected so far are not stored, but AWG lines
                // stored earlier remain.
                line.startsWith("http", true) -> {
                    // Недопустимый адрес подписки отклоняется с причиной от валидатора.
                    SubscriptionUrlValidator.validateSubscriptionUrl(line)?.let { return AddResult.Error(it) }
                    // The stored entry and its id use the rebuilt URL, while the fetch below is
                    // given the line as typed.
                    val fetchUrl = SubscriptionFetcher.buildSubscriptionUrl(line)
                    val fetched = try {
                        SubscriptionFetcher.fetchSubscription(line)
                    } catch (e: Exception) {
                        return if (e is DeviceLimitException) {
                            AddResult.Error("Достигнут лимит устройств подписки. Освободите слот для этого устройства.")
                        } else {
                            AddResult.Error("Не удалось скачать подписку: проверьте HTTPS-адрес и сеть")
                        }
                    }
                    val subServers = fetched.servers
                    if (subServers.isEmpty()) {
                        lastError = "В подписке нет поддерживаемых серверов"
                    } else {
                        // The id is the hash of the rebuilt URL, the same value loadProfiles
                        // computes when it rechecks entries. So the id stays the same there and
                        // the cached servers are found.
                        val subId = HashUtils.sha256ShortHex(fetchUrl)
                        // Filling the shared cache lets the next loadProfiles reuse these servers
                        // without fetching again.
                        subscriptionServers[subId] = subServers
                        fetched.info?.let { subscriptionMeta[subId] = it }
                        addedEntries += UserEntry(subId, "sub", fetchUrl, "")
                        added += subServers.size
                    }
                }
                else -> { lastError = "Не распознано: добавьте ссылку, адрес подписки или конфиг" }
            }
        }
        // When no line yields anything, the message from the last failing line is shown, or a
        // generic one if none was set.
        if (added == 0) {
            return AddResult.Error(lastError ?: "Не найдено ни одного сервера")
        }
        var inserted = 0
        // Entries are inserted one by one, and existing ones are skipped. The error below is
        // returned only when every collected link or subscription entry already existed.
        for (entry in addedEntries) if (profiles.addEntry(entry)) inserted++
        if (inserted == 0 && addedEntries.isNotEmpty()) return AddResult.Error("Эти профили уже добавлены")
        // The reported count is servers found, which can exceed the number of entries actually
        // inserted.
        return AddResult.Added(added)
    }

    /** Сервер по id: сначала среди бесплатных, затем среди профилей пользователя. */
    fun findItem(id: String?): ServerItem? {
        id ?: return null
        // Free servers win when ids collide. The fallback calls loadProfiles, which fetches any
        // subscription not yet cached.
        getLinks().firstOrNull { it.id == id }?.let { return it }
        return loadProfiles().servers.firstOrNull { it.id == id }
    }

    /** Серверы из бесплатного списка конфигурации приложения. */
    fun getLinks(): List<ServerProfile> =
        appConfig.freeServers.mapNotNull { ShareLinkParser.parseLink(it) }
            .filter { !PolandFilter.isPoland(it) }
            .map { it.copy(tag = CountryResolver.formatTitle(it), isFree = true) }

    /**
     * Clears the stored entry, both cache slots and the stored subscription data for the id. The
     * cache removals do nothing for ids that are not subscriptions.
     */
    fun removeProfile(id: String) {
        profiles.remove(id)
        subscriptionServers.remove(id); subscriptionMeta.remove(id)
        profiles.removeSubscription(id)
    }

    /**
     * ConcurrentHashMap lets several threads read and write these maps, which are keyed by
     * subscription id. Entries are dropped per id by removeProfile and by the URL migration in
     * loadProfiles.
     */
    companion object {
        // Кэш подписок в памяти: id → серверы / мета.
        val subscriptionServers = ConcurrentHashMap<String, List<ServerItem>>()
        val subscriptionMeta = ConcurrentHashMap<String, SubscriptionInfo>()

        /**
         * Returns a copy tagged with the subscription id. The when has no else, so the compiler
         * requires ServerProfile and AwgProfile to cover every ServerItem.
         */
        @JvmStatic
        fun withSubscriptionId(server: ServerItem, subId: String): ServerItem {
            return when (server) {
                is ServerProfile -> server.copy(subId = subId)
                is AwgProfile -> server.copy(subId = subId)
            }
        }
    }

    /**
     * Returns servers, per-entry rows and warnings. With forceReloadSubs every subscription is
     * refetched; otherwise only those missing from the cache are, so this call can still block on
     * the network.
     */
    fun loadProfiles(forceReloadSubs: Boolean = false): ProfileLoadResult {
        // Пересобираем URL сохранённых подписок; при изменении URL или id запись заменяется.
        val hasSub = profiles.securePrefs != null
        // Example: if buildSubscriptionUrl now yields a different URL for a stored entry, the
        // entry is replaced under the hash of the new URL and the old cache slots are dropped, so
        // the loop below fetches it again.
        if (hasSub) {
            profiles.getEntries().filter { it.type == "sub" }.forEach { entry ->
                val rebuilt = SubscriptionFetcher.buildSubscriptionUrl(entry.data)
                val newId = HashUtils.sha256ShortHex(rebuilt)
                if (rebuilt != entry.data || newId != entry.id) {
                    profiles.remove(entry.id)
                    profiles.addEntry(UserEntry(newId, "sub", rebuilt, ""))
                    subscriptionServers.remove(entry.id)
                    subscriptionMeta.remove(entry.id)
                }
            }
        }
        val servers = mutableListOf<ServerItem>()
        val warnings = mutableListOf<String>()
        val items = mutableListOf<ListItem>()
        val nameOverrides = profiles.nameOverrides()
        // getEntries is called again so the loop sees the entries replaced by the migration.
        for (entry in profiles.getEntries()) {
            when (entry.type) {
                "link" -> {
                    val server = ShareLinkParser.parseLink(entry.data)
                    server?.let { servers.add(it) }
                    val title = server?.let { "${it.tag} · ${it.host}" } ?: "Ссылка"
                    // The last argument marks the row as failed when the link no longer parses;
                    // the row is kept either way.
                    items.add(ListItem(entry.id, entry.type, title, null, server == null))
                }
                "sub" -> {
                    var failed = false
                    // A null list triggers a fetch. An empty server list is thrown as an error, so
                    // it is handled like a failed fetch.
                    var list: List<ServerItem>? = if (forceReloadSubs) null else subscriptionServers[entry.id]
                    var lastErr: Exception? = null
                    try {
                        if (list == null) {
                            val fetched = SubscriptionFetcher.fetchSubscription(entry.data)
                            val srv = fetched.servers
                            if (srv.isEmpty()) throw IllegalStateException("в ответе нет серверов")
                            subscriptionServers[entry.id] = srv
                            // Metadata is replaced when the response has it and removed when it
                            // does not, so metadata from an older fetch does not remain.
                            fetched.info?.let { subscriptionMeta[entry.id] = it }
                                ?: subscriptionMeta.remove(entry.id)
                            profiles.updateSubscription(entry.id, fetched.upload, fetched.download)
                            list = srv
                        }
                        list.forEach { servers.add(withSubscriptionId(it, entry.id)) }
                    } catch (e: Exception) {
                        lastErr = e
                    }
                    if (lastErr != null) {
                        // При ошибке показываем сохранённый список: из памяти или с диска.
                        failed = true
                        // Even with forceReloadSubs, the memory cache is the first fallback. Only
                        // when it is empty is the "sc_" plus id value read from secure prefs: a
                        // JSON object with "b" as the body and an optional "h" header.
                        var fallback: List<ServerItem>? = subscriptionServers[entry.id]
                        if (fallback == null) {
                            val saved = profiles.securePrefs?.getString("sc_" + entry.id, null)?.let { json ->
                                try {
                                    val obj = JSONObject(json)
                                    val body = obj.getString("b")
                                    val header = obj.optString("h").ifEmpty { null }
                                    body to header
                                } catch (_: Exception) {
                                    null
                                }
                            }
                            if (saved != null) {
                                // takeIf turns an empty parse into null, so an empty saved body
                                // counts as no fallback. A usable list is put back into the memory
                                // cache.
                                fallback = SubscriptionFetcher.parseServers(saved.first).takeIf { it.isNotEmpty() }
                                if (fallback != null) {
                                    subscriptionServers[entry.id] = fallback
                                    NetworkProbes.parseSubscriptionInfo(saved.second)?.let {
                                        subscriptionMeta[entry.id] = it
                                    }
                                }
                            }
                        }
                        fallback?.forEach { servers.add(withSubscriptionId(it, entry.id)) }
                        // В лог — класс исключения и начало сообщения.
                        AppLogger.log("Sub", "Обновление подписки не удалось: " +
                            lastErr.javaClass.simpleName + ": " +
                            lastErr.message?.take(80))
                        // Device-limit errors take priority, with a note when a saved list is
                        // shown. For other errors, the message depends only on whether a fallback
                        // was found.
                        warnings.add(
                            when {
                                lastErr is DeviceLimitException && fallback != null ->
                                    "Достигнут лимит устройств подписки. Освободите слот для этого устройства. Показан сохранённый список."
                                lastErr is DeviceLimitException ->
                                    "Достигнут лимит устройств подписки. Освободите слот для этого устройства."
                                fallback != null ->
                                    "Подписка не обновилась, показан сохранённый список"
                                else ->
                                    "Подписка не загружена: проверьте адрес и сеть"
                            },
                        )
                    }
                    // The row title is the URL host. A parse failure or a missing host gives the
                    // fixed title instead.
                    val host = try {
                        URI(entry.data.trim()).host.orEmpty()
                    } catch (_: Throwable) {
                        ""
                    }.ifEmpty { "Подписка" }
                    // failed is true whenever the refresh threw, even if fallback servers were
                    // shown.
                    items.add(ListItem(entry.id, entry.type, host, subscriptionMeta[entry.id], failed))
                }
                "awg" -> {
                    val name = entry.name.ifEmpty { "AmneziaWG" }
                    // The profile is rebuilt from the raw config on each load. A config that no
                    // longer parses gives a failed row and no server.
                    val profile = ConfigParser.buildProfile(entry.data, name)
                    profile?.let { servers.add(it) }
                    items.add(
                        ListItem(
                            entry.id,
                            entry.type,
                            profile?.name ?: "AmneziaWG",
                            null,
                            profile == null,
                        ),
                    )
                }
            }
        }
        // Servers matched by PolandFilter.isPoland are dropped from every entry type, the same way
        // getLinks drops them from the free list.
        servers.removeAll { PolandFilter.isPoland(it) }
        val unique = mutableListOf<ServerItem>()
        val seen = mutableSetOf<String>()
        for (server in servers) {
            // subId is not part of the key, so identical servers from two subscriptions collapse
            // into one. The host and path are lowercased, so entries that differ only in case also
            // match.
            val key = when (server) {
                is ServerProfile -> listOf(
                    server.kind,
                    server.name.ifEmpty { server.label },
                    server.host.lowercase(),
                    server.port,
                    server.uuid,
                    server.sni,
                    server.path.lowercase(),
                    server.key,
                ).joinToString("|")
                is AwgProfile -> {
                    // Only the host and the first PublicKey line are compared, so AWG configs to
                    // the same peer that differ elsewhere collapse. With no PublicKey line, the
                    // key ends in an empty segment.
                    val pub = Regex("""(?im)^\s*PublicKey\s*=\s*(\S+)""")
                        .find(server.rawConfig)
                        ?.groupValues
                        ?.get(1)
                        .orEmpty()
                    "awg|" + server.host.lowercase() + "|" + pub
                }
            }
            // seen.add returns false for a repeated key, so the first server in entry order is
            // kept.
            if (seen.add(key)) unique.add(server)
        }
        val polished = unique.mapIndexed { _, server ->
            val oldId = server.id
            val override = nameOverrides[oldId]
            // A user name override stored for the server id wins; otherwise
            // CountryResolver.formatTitle builds the tag.
            val newTitle = override ?: CountryResolver.formatTitle(server)
            when (val srv = server) {
                is ServerProfile -> srv.copy(tag = newTitle)
                is AwgProfile -> srv.copy(tag = newTitle)
            }
        }
        return ProfileLoadResult(polished, warnings, items)
    }
}
