/*
 * Builds the user's server list by merging free links from the app config with user sources kept
 * in ProfileStore: single proxy links, AmneziaWG configs and subscriptions. Subscription items and
 * their info live in two process-wide maps shared by every instance, and the raw response is also
 * saved through ProfileStore, so a failed refresh can fall back to the last good list. addText
 * sorts pasted text into sources and stores them. userServers first migrates subscription ids,
 * then loads each source, removes duplicates and applies custom names. remove, removeSource and
 * replaceSubscription keep the maps, the disk cache and the stored entries in step.
 */
package com.zenmefen.vpn.data

import android.content.Context
import com.zenmefen.vpn.core.AccessCode
import com.zenmefen.vpn.core.AppConfig
import com.zenmefen.vpn.core.AppLog
import com.zenmefen.vpn.core.AwgParser
import com.zenmefen.vpn.core.AwgProfile
import com.zenmefen.vpn.core.ExclusionsLoader
import com.zenmefen.vpn.core.LinkParser
import com.zenmefen.vpn.core.ProfileStore
import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.core.ServerProfile
import com.zenmefen.vpn.core.SettingsStore
import com.zenmefen.vpn.core.SubscriptionInfo
import com.zenmefen.vpn.core.SubscriptionParser
import com.zenmefen.vpn.core.UrlGuard
import com.zenmefen.vpn.core.UserEntry
import com.zenmefen.vpn.core.sha8
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * Репозиторий серверов — единая точка получения списка.
 * Объединяет серверы из конфигурации (freeServers) и пользовательские из хранилища.
 */
class ServerRepository(context: Context) {

    /**
     * Keeps the application context rather than the caller's, so the stores and the subscription
     * parser never hold a shorter-lived context.
     */
    private val app = context.applicationContext

    val store = SettingsStore(app)
    val profiles = ProfileStore(app)
    val config = AppConfig.load(app)
    val exclusions = ExclusionsLoader.load(app)

    init {
        // парсеру подписок нужен контекст приложения
        SubscriptionParser.appContext = app
    }

    /**
     * Reparses the config links on each call and drops any LinkParser rejects. Every result is
     * marked isFree, which remove() checks so it leaves these servers alone.
     */
    fun freeServers(): List<ServerProfile> =
        config.freeServers.mapNotNull { LinkParser.parse(it) }.map { it.copy(isFree = true) }

    fun hasUserSources(): Boolean = profiles.entries().isNotEmpty()

    /** Удалить все пользовательские источники. */
    fun removeAllUser() {
        // Each entry goes through removeSource, then every custom name is forgotten, including
        // names set on servers from subscriptions.
        profiles.entries().forEach { removeSource(it.id) }
        profiles.names().keys.forEach { profiles.forgetName(it) }
    }

    /** Удалить источник вместе с его кешем на диске. */
    fun removeSource(id: String) {
        // Clears the entry, both in-memory maps and the saved raw response, so a later userServers
        // neither lists this source nor falls back to it.
        profiles.remove(id)
        subCache.remove(id)
        subInfo.remove(id)
        profiles.dropSubCache(id)
    }


    /** Заменить подписку; если новая ссылка не работает, старая остаётся. */
    fun replaceSubscription(id: String, raw: String): AddResult {
        // UrlGuard returns an error message, or null when the URL is acceptable.
        val checked = UrlGuard.checkSubscriptionUrl(raw.trim())
        if (checked != null) return AddResult.Fail(checked)
        val url = SubscriptionParser.normalizeUrl(raw.trim())
        // The new id is a hash of the normalized URL, the same rule addText and
        // migrateSubscriptions use for subscription ids.
        val newId = sha8(url)
        // The fetch runs before the stored entry is touched, so any failure up to the replace call
        // leaves the old subscription as it was.
        val fetched = try {
            SubscriptionParser.fetch(url)
        } catch (e: Exception) {
            return AddResult.Fail("Не удалось проверить новую ссылку. Проверьте адрес и сеть.")
        }
        if (fetched.items.isEmpty() || fetched.info?.dead == true) {
            return AddResult.Fail("Новая подписка истекла или не содержит серверов.")
        }
        // Caches move to the new id only after the store reports the replacement succeeded.
        if (!profiles.replaceSubscription(id, UserEntry(newId, "sub", url, ""))) {
            return AddResult.Fail("Исходная подписка недоступна или новая ссылка уже добавлена.")
        }
        // Drops the old id's caches and seeds the new id with the response just fetched, so the
        // next userServers shows it without another download.
        subCache.remove(id); subInfo.remove(id); profiles.dropSubCache(id)
        subCache[newId] = fetched.items
        fetched.info?.let { subInfo[newId] = it }
        profiles.saveSubCache(newId, fetched.raw, fetched.infoHeader)
        return AddResult.Ok(fetched.items.size)
    }


    /**
     * One row per user source for the subscriptions screen. Rows are never deduplicated, unlike
     * the servers.
     */
    data class SourceRow(
        val id: String, val type: String, val title: String,
        val info: SubscriptionInfo?, val failed: Boolean,
    ) {
        /**
         * failed takes priority over expired, so a subscription that failed to refresh but kept
         * old expired info shows FAILED. LOADING is never produced here.
         */
        val stage: SourceStage get() = when {
            failed -> SourceStage.FAILED
            info?.dead == true -> SourceStage.EXPIRED
            else -> SourceStage.AVAILABLE
        }
    }

    /** Состояние источника для экрана подписок. */
    enum class SourceStage { LOADING, AVAILABLE, FAILED, EXPIRED }

    /** Результат загрузки пользовательских серверов, с понятными ошибками. */
    class UserLoad(
        val items: List<ServerItem>,
        val errors: List<String>,
        val rows: List<SourceRow> = emptyList(),
    )

    /**
     * Gives an empty string when the URI cannot be parsed or has no host.
     */
    private fun hostTitle(url: String): String =
        runCatching { URI(url.trim()).host }.getOrNull().orEmpty()

    /** Загрузить все пользовательские серверы; подписки при необходимости скачиваются из сети. */
    fun userServers(forceRefresh: Boolean = false): UserLoad {
        // Runs first, so the entries read below already carry canonical ids that match the cache
        // keys.
        migrateSubscriptions()
        val items = mutableListOf<ServerItem>()
        val errors = mutableListOf<String>()
        val rowsOut = mutableListOf<SourceRow>()
        val names = profiles.names()
        for (e in profiles.entries()) {
            when (e.type) {
                "awg" -> {
                    // AWG entries keep the whole config in data and the display name in name.
                    val p = AwgParser.parse(e.data, e.name.ifEmpty { "" })
                    p?.let { items.add(it) }
                    rowsOut.add(SourceRow(e.id, e.type, p?.name ?: "", null, p == null))
                }
                "link" -> {
                    val p = LinkParser.parse(e.data)
                    p?.let { items.add(it) }
                    // Name and host are joined with no separator.
                    rowsOut.add(SourceRow(e.id, e.type, p?.let { "${it.name}${it.host}" }.orEmpty(), null, p == null))
                }
                "sub" -> {
                    var ok = true
                    try {
                        // forceRefresh skips only the memory cache. Without it, a cached list is
                        // reused and the network is not touched.
                        val found = if (forceRefresh) null else subCache[e.id]
                        val list = found ?: run {
                            val sub = SubscriptionParser.fetch(e.data)
                            // An empty response counts as a failure, so the catch can fall back to
                            // the last good list instead of replacing it with nothing.
                            if (sub.items.isEmpty()) throw IllegalStateException("в ответе нет серверов")
                            subCache[e.id] = sub.items
                            // Info is removed when the new response has none, so an old expiry is
                            // not shown against fresh items.
                            if (sub.info != null) subInfo[e.id] = sub.info else subInfo.remove(e.id)
                            profiles.saveSubCache(e.id, sub.raw, sub.infoHeader)
                            sub.items
                        }
                        // Each item is tagged with the subscription id, which infoFor and remove
                        // read later.
                        for (it in list) items.add(withSource(it, e.id))
                    } catch (ex: Exception) {
                        ok = false
                        // Tries the memory cache first, even under forceRefresh. Otherwise it
                        // reparses the saved raw text and refills both maps from it. If the saved
                        // text yields no servers, stale stays null.
                        val stale = subCache[e.id] ?: profiles.loadSubCache(e.id)
                            ?.let { (raw, header) ->
                                SubscriptionParser.parseText(raw).takeIf { parsed -> parsed.isNotEmpty() }
                                    ?.also {
                                        subCache[e.id] = it
                                        SubscriptionInfo.parse(header)?.let { info -> subInfo[e.id] = info }
                                    }
                            }
                        stale?.forEach { items.add(withSource(it, e.id)) }
                        AppLog.add("Sub", "Обновление подписки не удалось: ${ex.javaClass.simpleName}: ${ex.message?.take(80)}")
                        // Adds one message per failed subscription, worded by whether an older
                        // list could be shown.
                        errors.add(if (stale != null) "Подписка не обновилась, показан сохранённый список" else "Подписка не загружена: проверьте адрес и сеть")
                    }
                    // The row is marked failed whenever the fetch failed, even if a saved list is
                    // shown.
                    rowsOut.add(SourceRow(e.id, e.type, hostTitle(e.data), subInfo[e.id], !ok))
                }
            }
        }
        // одинаковые узлы (напр. из импорта и из подписки) — один раз
        val deduped = items.distinctBy { p ->
            when (p) {
                is ServerProfile -> "${p.kind}|${p.uuid.ifEmpty { p.secret }}|${p.host.lowercase()}|${p.port}|${p.transport}"
                is AwgProfile -> "${p.endpoint.lowercase()}|${Regex("(?im)^\\s*PublicKey\\s*=\\s*(\\S+)").find(p.rawConfig)?.groupValues?.get(1).orEmpty()}"
            }
        }
        // накладываем имена, которые пользователь задал сам
        val named = deduped.map { applyName(it, names) }
        // The earlier step keeps the first copy in entry order: proxy profiles match on kind, uuid
        // (or secret), lowercase host, port and transport, and AWG profiles on lowercase endpoint
        // plus the first PublicKey line. Names are applied to the copy that remains.
        return UserLoad(named, errors, rowsOut)
    }

    /** Перевести прежние подписки на канонический адрес и id от него. */
    private fun migrateSubscriptions() {
        // Skips the work when secure storage is unavailable.
        if (!profiles.available) return
        profiles.entries().filter { it.type == "sub" }.forEach { e ->
            val canonical = SubscriptionParser.normalizeUrl(e.data)
            val newId = sha8(canonical)
            // An entry whose stored URL differs from its normalized form, or whose id is not the
            // hash of that form, is re-added under the new id with an empty name.
            if (canonical != e.data || newId != e.id) {
                profiles.remove(e.id)
                profiles.add(UserEntry(newId, "sub", canonical, ""))
                subCache.remove(e.id)
                subInfo.remove(e.id)
            }
        }
    }

    /** Сведения о подписке, из которой пришёл сервер. */
    fun infoFor(item: ServerItem): SubscriptionInfo? {
        // The source is empty for free servers and direct entries, so they get null.
        val src = when (item) { is ServerProfile -> item.source; is AwgProfile -> item.source }
        return if (src.isEmpty()) null else subInfo[src]
    }

    private fun withSource(item: ServerItem, id: String): ServerItem = when (item) {
        is ServerProfile -> item.copy(source = id)
        is AwgProfile -> item.copy(source = id)
    }

    /**
     * Names are keyed by item id. Items with no custom name come back unchanged.
     */
    private fun applyName(item: ServerItem, names: Map<String, String>): ServerItem {
        val n = names[item.id] ?: return item
        return when (item) {
            is ServerProfile -> item.copy(name = n)
            is AwgProfile -> item.copy(name = n)
        }
    }

    /**
     * Checks the free servers first, then calls userServers(), which may download subscriptions
     * that are not cached. A null id gives null.
     */
    fun find(id: String?): ServerItem? =
        id?.let { target -> freeServers().firstOrNull { it.id == target } ?: userServers().items.find { it.id == target } }

    sealed interface AddResult {
        /**
         * count is the number of servers added, not the number of entries.
         */
        data class Ok(val count: Int) : AddResult
        data class Fail(val message: String) : AddResult
    }

    companion object {
        /** Лимит одного вставленного текста. */
        const val MAX_TEXT = 1_048_576

        /**
         * Kept on the companion, so every repository in the process shares them. ConcurrentHashMap
         * lets callers read and write without extra locking.
         */
        private val subCache = ConcurrentHashMap<String, List<ServerItem>>()
        private val subInfo = ConcurrentHashMap<String, SubscriptionInfo>()
    }

    /**
     * Добавить пользовательские данные из текста.
     * Понимает прокси-ссылки, код доступа, AmneziaWG‑конфиг,
     * https‑адрес подписки и несколько строк сразу.
     */
    fun addText(raw: String, name: String): AddResult {
        // Fails before any parsing or network access.
        if (!profiles.available) return AddResult.Fail("Защищённое хранилище недоступно, профиль не сохранён")
        val text = raw.trim().trimStart(*charArrayOf())
        if (text.isEmpty()) return AddResult.Fail("Сначала вставьте ссылку или конфиг")
        // The limit is 1,048,576 characters of trimmed text.
        if (text.length > MAX_TEXT) return AddResult.Fail("Слишком много данных")

        // конфиг AmneziaWG — особый случай, его парсит свой читатель
        if (text.contains("[Interface]", ignoreCase = true)) return addAwg(text, name)

        // код доступа
        AccessCode.normalize(text)?.let { code ->
            return when (val r = AccessCode.exchange(code)) {
                is AccessCode.Result.Ok -> addText(r.url, name)   // получили адрес — разберём его тем же путём
                AccessCode.Result.Invalid -> AddResult.Fail("Код не подошёл: проверьте, что вы ввели его без ошибок")
                AccessCode.Result.TooMany -> AddResult.Fail("Слишком много попыток. Подождите несколько минут")
                AccessCode.Result.Unreachable -> AddResult.Fail("Не удалось связаться с сервером: проверьте сеть")
            }
        }

        // подписка целиком спрятана в одну base64‑строку — разворачиваем
        if (!text.contains("://") && !text.contains('\n') && text.length > 40) {
            // For example, a single line of 41 or more characters with no "://" is tried as
            // base64. The decoded text is parsed again only if it holds links or an AWG config.
            // Otherwise the original text goes on to line parsing.
            val decoded = LinkParser.decodeB64(text)?.trim()?.trimStart(*charArrayOf())
            if (decoded != null && (decoded.contains("://") || decoded.contains("[Interface]", ignoreCase = true))) {
                return addText(decoded, name)
            }
        }

        // разбираем текст построчно: подписка, прокси-ссылка или AmneziaWG-ссылка
        var added = 0
        val newEntries = mutableListOf<UserEntry>()
        var lastError: String? = null
        // Reads at most 200 non-empty trimmed lines and ignores the rest.
        val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }.take(200)

        for (line in lines) {
            when {
                // AWG links are saved at once with an empty type, not batched in newEntries like
                // proxy links and subscriptions.
                AwgParser.fromLink(line) != null -> {
                    val a = AwgParser.fromLink(line)!!
                    if (profiles.add(UserEntry(a.key, "", a.rawConfig, a.name))) added++
                    else lastError = "Этот конфиг уже добавлен"
                }
                LinkParser.isProxyLink(line) -> {
                    val p = LinkParser.parse(line)
                    if (p != null) {
                        // Uses the parser's key, or a hash of the whole line when the key is
                        // empty.
                        newEntries.add(UserEntry(p.key.ifEmpty { sha8(line) }, "link", line, ""))
                        added++
                    } else lastError = "Не удалось разобрать ссылку ${line.substringBefore("://")}://"
                }
                line.startsWith("http", ignoreCase = true) -> {
                    // The first rejected URL or failed download ends the whole call, and entries
                    // collected in newEntries are not saved.
                    UrlGuard.checkSubscriptionUrl(line)?.let { return AddResult.Fail(it) }
                    val canonical = SubscriptionParser.normalizeUrl(line)
                    val s = try { SubscriptionParser.fetch(line) }
                    catch (e: Exception) {
                        return AddResult.Fail("Не удалось скачать подписку: проверьте HTTPS-адрес и сеть") }
                    if (s.items.isEmpty()) {
                        lastError = "В подписке нет поддерживаемых серверов"; continue }
                    val subId = sha8(canonical)
                    subCache[subId] = s.items; s.info?.let { subInfo[subId] = it }
                    newEntries.add(UserEntry(subId, "sub", canonical, ""))
                    // For example, one proxy link plus a subscription of 12 servers makes added
                    // 13.
                    added += s.items.size
                }
                else -> lastError = "Не распознано: добавьте ссылку, адрес подписки или конфиг"
            }
        }

        // Only the last line's failure is reported.
        if (added == 0) return AddResult.Fail(lastError ?: "Не найдено ни одного сервера")

        // сохраняем собранные источники; если ни один не новый — сообщаем
        val stored = newEntries.count { profiles.add(it) }
        // Fails only when entries were collected and none of them was new. A paste that stored
        // just AWG links still returns Ok.
        if (stored == 0 && newEntries.isNotEmpty()) return AddResult.Fail("Эти профили уже добавлены")
        return AddResult.Ok(added)
    }

    private fun addAwg(text: String, name: String): AddResult {
        // validate returns a rejection reason, or null when the config is accepted.
        AwgParser.validate(text)?.let { return AddResult.Fail("Конфиг не принят: $it") }
        val p = AwgParser.parse(text, name.ifBlank { "" })
            ?: return AddResult.Fail("Некорректный конфиг")
        // Saved with an empty type, the same way AWG links are saved in addText.
        return if (profiles.add(UserEntry(p.key, "", text.trim(), p.name))) AddResult.Ok(1)
        else AddResult.Fail("Этот конфиг уже добавлен")
    }

    /** Удалить сервер; для сервера из подписки удаляется вся подписка. */
    fun remove(item: ServerItem) {
        when (item) {
            is ServerProfile -> {
                // Free servers are never removed.
                if (!item.isFree) {
                    // если из подписки — удаляется вся подписка
                    removeSource(item.source.ifEmpty { item.key })
                    // A direct link is removed by its key. Its custom name is forgotten here,
                    // while a subscription's names stay.
                    if (item.source.isEmpty()) profiles.forgetName(item.id)
                }
            }
            is AwgProfile -> {
                // A server from a subscription removes the whole subscription. A standalone config
                // is removed by key together with its custom name.
                if (item.source.isNotEmpty()) removeSource(item.source)
                else { profiles.remove(item.key); profiles.forgetName(item.id) }
            }
        }
    }

    /** Переименовать свой сервер. */
    fun rename(item: ServerItem, name: String) { if (item.isUser) profiles.rename(item.id, name) }
}
