package com.zenmefen.vpn.core

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import org.json.JSONArray
import org.json.JSONObject

/**
 * Единое хранилище пользовательских профилей — только на устройстве.
 *
 * Хранит:
 *  - entries: список объектов {id, type, data, name}, где type: link | sub | awg
 *  - names:   карта {profileId: пользовательское имя}
 *  - кэш подписки sc_<id>: {b: тело подписки, h: заголовок}
 *
 * Шифрование выполняет EncryptedSharedPreferences (Android Keystore, AES256-GCM).
 *
 * Миграция: при первом открытии ссылки из legacy-prefs "chega_settings"
 * переносятся сюда (без дубликатов по id) и удаляются из обычного prefs.
 * При недоступности Keystore ссылки не сохраняются.
 */
class ProfileStore(context: Context) {

    private val app = context.applicationContext
    /**
     * Opened once per instance. null means the Keystore-backed store failed, and every method then
     * reads as empty or does nothing.
     */
    private val prefs: SharedPreferences? = open()

    /** false, если шифрованное хранилище открыть не удалось. */
    val available: Boolean get() = prefs != null

    private fun createPrefs(): SharedPreferences {
        val key = MasterKey.Builder(app).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        return EncryptedSharedPreferences.create(
            app,
            FILE,
            key,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private fun open(): SharedPreferences? {
        val p = try {
            createPrefs()
        } catch (e: Exception) {
            null
        }
        // Migration runs only after the encrypted store opens, so legacy links are never erased
        // when there is nowhere to put them.
        return p?.also { migrateLegacy(it) }
    }

    /** Однократно переносит ссылки из обычного legacy-prefs в шифрованное хранилище и стирает их там. */
    private fun migrateLegacy(target: SharedPreferences) {
        val old = app.getSharedPreferences("chega_settings", Context.MODE_PRIVATE)
        // Once both legacy keys are gone, later starts return here. A leftover "awg_names" alone
        // does not trigger migration.
        if (!old.contains("sources") && !old.contains("awg_configs")) return
        // Existing entries go first, so distinctBy keeps them over legacy copies with the same id.
        val collected = readEntries(target).toMutableList()
        // A malformed legacy array stops parsing at that point. Entries collected before it are
        // still written, and the legacy keys are still removed below.
        runCatching {
            val src = JSONArray(old.getString("sources", "[]"))
            for (i in 0 until src.length()) {
                val s = src.getString(i).trim()
                when {
                    s.startsWith("vless://", true) -> collected += UserEntry(sha8(s), "link", s, "")
                    s.startsWith("https://", true) -> collected += UserEntry(sha8(s), "sub", s, "")
                }
            }
            val awg = JSONArray(old.getString("awg_configs", "[]"))
            val names = JSONArray(old.getString("awg_names", "[]"))
            for (i in 0 until awg.length()) {
                val c = awg.getString(i).trim()
                // Names are matched to configs by index. A missing name falls back to "AmneziaWG".
                collected += UserEntry(sha8(c), "awg", c, names.optString(i, "AmneziaWG"))
            }
        }
        writeEntries(target, collected.distinctBy { it.id })
        old.edit().remove("sources").remove("awg_configs").remove("awg_names").apply()
    }

    fun entries(): List<UserEntry> = prefs?.let { readEntries(it) } ?: emptyList()

    /**
     * Synchronized covers only the read-modify-write methods on this instance. saveSubCache and
     * rename are not covered.
     */
    @Synchronized
    fun add(e: UserEntry): Boolean {
        val p = prefs ?: return false
        val cur = readEntries(p)
        // An existing id is never overwritten; the caller gets false.
        if (cur.any { it.id == e.id }) return false
        writeEntries(p, cur + e)
        return true
    }

    @Synchronized
    fun remove(id: String) {
        val p = prefs ?: return
        writeEntries(p, readEntries(p).filterNot { it.id == id })
    }

    /**
     * Заменяет сохранённую подписку id на уже нормализованную запись.
     * false — если такой подписки нет или id замены уже занят другой записью.
     */
    @Synchronized
    fun replaceSubscription(id: String, replacement: UserEntry): Boolean {
        val p = prefs ?: return false
        val entries = readEntries(p)
        val old = entries.firstOrNull { it.id == id && it.type == "sub" } ?: return false
        // The replacement may keep the old id. It fails only when a different entry already holds
        // the new id.
        if (entries.any { it.id == replacement.id && it.id != old.id }) return false
        // map keeps the subscription in its original position in the list.
        writeEntries(p, entries.map { if (it.id == id) replacement else it })
        return true
    }

    fun saveSubCache(id: String, body: String, header: String?) {
        val p = prefs ?: return
        // Bodies over 900,000 characters are silently not cached, and any older cache stays.
        if (body.length > 900_000) return // слишком большое тело не кэшируется
        runCatching {
            p.edit().putString("sc_$id", JSONObject().put("b", body).put("h", header ?: "").toString()).apply()
        }
    }

    fun loadSubCache(id: String): Pair<String, String?>? {
        val s = prefs?.getString("sc_$id", null) ?: return null
        return try {
            val o = JSONObject(s)
            // An absent header is stored as "" and read back as null, so an empty header also
            // comes back as null.
            o.getString("b") to o.optString("h").ifEmpty { null }
        } catch (e: Exception) {
            null
        }
    }

    /** Удаляет кэш тела подписки одного profileId. */
    fun dropSubCache(id: String) = runCatching { prefs?.edit()?.remove("sc_$id")?.apply() }.let {}

    // ---- пользовательские имена (переименование) ----

    fun names(): Map<String, String> {
        val p = prefs ?: return emptyMap()
        return runCatching {
            val j = JSONObject(p.getString(KEY_NAMES, "{}") ?: "{}")
            j.keys().asSequence().associateWith { j.getString(it) }
        }.getOrNull() ?: emptyMap()
    }

    fun rename(profileId: String, name: String) {
        val p = prefs ?: return
        val j = JSONObject(names())
        // Control characters are dropped, then the name is trimmed and cut to 60 chars, e.g. "
        // Home\n " becomes "Home". An empty result clears the name.
        val clean = name.filterNot { it.isISOControl() }.trim().take(60)
        if (clean.isEmpty()) j.remove(profileId) else j.put(profileId, clean)
        p.edit().putString(KEY_NAMES, j.toString()).apply()
    }

    fun forgetName(profileId: String) = rename(profileId, "")

    /**
     * Any parse error reads as an empty list.
     */
    private fun readEntries(p: SharedPreferences): List<UserEntry> = try {
        val a = JSONArray(p.getString(KEY_ENTRIES, "[]") ?: "[]")
        (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            // name is optional and becomes "" when absent.
            UserEntry(o.getString("id"), o.getString("type"), o.getString("data"), o.optString("name"))
        }
    } catch (e: Exception) {
        emptyList()
    }

    private fun writeEntries(
        p: SharedPreferences,
        list: List<UserEntry>,
    ) {
        val a = JSONArray()
        list.forEach { a.put(JSONObject().put("id", it.id).put("type", it.type).put("data", it.data).put("name", it.name)) }
        p.edit().putString(KEY_ENTRIES, a.toString()).apply()
    }

    private companion object {
        const val FILE = "chega_profiles_enc"
        const val KEY_ENTRIES = "entries"
        const val KEY_NAMES = "names"
    }
}
