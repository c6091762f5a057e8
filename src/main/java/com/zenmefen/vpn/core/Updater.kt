package com.zenmefen.vpn.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import com.zenmefen.vpn.BuildConfig
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import org.json.JSONObject

/**
 * Checks for, downloads and installs app updates from a JSON descriptor (`android` block).
 *
 * An update is accepted only if:
 *  1. its versionCode is strictly newer than the running app,
 *  2. its APK URL matches the pinned https hosts and contains no "..",
 *  3. the downloaded file matches the descriptor's SHA-256 and the archive inside is this app.
 */
object Updater {
    private val INFO_URLS = listOf(
        "https://updates-a.example/app/latest.json",
        "https://updates-b.example/app/latest.json",
    )
    private val APK_URL = Regex("""https://(updates-a\.example|updates-b\.example)/app/ChegaVPN-android-[0-9A-Za-z._-]{1,40}\.apk""")
    private const val MAX_APK = 200L * 1024 * 1024

    /** Null = no update, or updates unavailable. Never throws. */
    fun fetchLatest(currentCode: Int): UpdateInfo? = INFO_URLS.firstNotNullOfOrNull { fetchFrom(it, currentCode) }

    private fun fetchFrom(infoUrl: String, currentCode: Int): UpdateInfo? = try {
        val c = URL(infoUrl).openConnection() as HttpURLConnection
        try {
            c.connectTimeout = 10_000; c.readTimeout = 10_000
            // Redirects are not followed.
            c.instanceFollowRedirects = false
            c.setRequestProperty("User-Agent", "ChegaVPN-Android")
            // A non-200 reply or non-JSON content type means no update from this host; fetchLatest
            // then tries the next URL.
            if (c.responseCode != HttpURLConnection.HTTP_OK || c.contentType?.contains("json", true) != true) null
            else c.inputStream.use { it.readBytes() }.takeIf { it.size <= 64 * 1024 }
                ?.toString(Charsets.UTF_8)?.let { parse(it, currentCode) }
        } finally { c.disconnect() }
    } catch (_: Exception) { null }

    /** Reads the "android" block; null if it is not newer or fails validation. */
    fun parse(text: String, currentCode: Int): UpdateInfo? = try {
        JSONObject(text).optJSONObject("android")?.let { a ->
            val code = a.optInt("versionCode", 0)
            val url = a.optString("url")
            // Lowercased so an uppercase digest still matches the lowercase hex computed in
            // download.
            val sha = a.optString("sha256").lowercase()
            val safe = APK_URL.matches(url) && ".." !in url
            if (code > currentCode && safe && sha.matches(Regex("[0-9a-f]{64}")))
                UpdateInfo(code, a.optString("versionName"), url, sha,
                    a.optString("notes").take(600), a.optBoolean("mandatory"))
            else null
        }
    } catch (_: Exception) { null }

    /** Downloads into cacheDir/updates and verifies the file. Null on any failure. */
    fun download(context: Context, info: UpdateInfo, onProgress: (Int) -> Unit): File? {
        // Clear leftovers from earlier downloads.
        File(context.cacheDir, "updates").apply { mkdirs(); listFiles()?.forEach { it.delete() } }
        val out = File(File(context.cacheDir, "updates"), "update.apk")
        return try {
            // Bind to the underlying network when one is reported, else use the default route.
            val net = Ping.underlyingNetwork(context)
            // Interrupted transfers resume with a Range request; the hash below covers the finished file.
            var total = -1L; var done = 0L; var attempt = 0
            while (true) try {
                // Zero when no partial file exists, so no Range header is sent.
                val have = out.length()
                val c = ((net?.openConnection(URL(info.url)) ?: URL(info.url).openConnection()) as HttpURLConnection)
                try {
                    c.connectTimeout = 15_000; c.readTimeout = 30_000; c.instanceFollowRedirects = false
                    if (have > 0) c.setRequestProperty("Range", "bytes=$have-")
                    val code = c.responseCode
                    check(code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) { "HTTP $code" }
                    // Resume only on 206; a 200 means the server sent the whole file, so it is
                    // rewritten from byte 0.
                    val append = code == HttpURLConnection.HTTP_PARTIAL && have > 0
                    // A 206 length covers only the rest: with 1,000 bytes on disk and 4,000 sent,
                    // total is 5,000.
                    c.contentLengthLong.takeIf { it > 0 }?.let { total = it + if (append) have else 0 }
                    // MAX_APK is 200 MiB; this rejects by declared size before
                    // reading the body.
                    check(total <= MAX_APK) { "файл слишком большой" }
                    done = if (append) have else 0L
                    c.inputStream.use { input ->
                        FileOutputStream(out, append).use { o ->
                            val buf = ByteArray(256 shl 10)
                            while (true) {
                                val n = input.read(buf); if (n < 0) break
                                o.write(buf, 0, n)
                                done += n
                                // Also enforced while streaming, since Content-Length can be
                                // absent or wrong.
                                check(done <= MAX_APK) { "файл слишком большой" }
                                // The product is a Long, so it cannot overflow: 2,500,000 of
                                // 5,000,000 gives 50.
                                if (total > 0) onProgress((100 * done / total).toInt())
                            }
                        }
                    }
                } finally { c.disconnect() }
                break
            } catch (e: IOException) {
                // Only IOException is retried, up to 5 tries in all; failed checks throw
                // IllegalStateException and go straight to the outer catch.
                if (++attempt >= 5) throw e
                AppLog.add("Update", "Обрыв загрузки, докачиваем (попытка $attempt): ${e.javaClass.simpleName}")
            }
            val md = MessageDigest.getInstance("SHA-256")
            out.inputStream().use { i -> val b = ByteArray(256 shl 10); while (true) { val n = i.read(b); if (n < 0) break; md.update(b, 0, n) } }
            // Formatting a Byte with %02x gives two lowercase hex digits (-1 gives "ff"), so the
            // 64-char result matches the hash lowercased in parse.
            check(md.digest().joinToString("") { "%02x".format(it) } == info.sha256) { "контрольная сумма не совпала" }
            // The archive must be this app with a newer version code.
            val archive = checkNotNull(context.packageManager.getPackageArchiveInfo(out.absolutePath, 0)) { "файл не является приложением" }
            check(archive.packageName == context.packageName && archive.versionCode > BuildConfig.VERSION_CODE) { "в файле не то приложение или старая версия" }
            out
        } catch (e: Exception) {
            AppLog.add("Update", "Загрузка не удалась: ${e.javaClass.simpleName}: ${e.message?.take(80)}")
            // A failed download never leaves a file behind, so the next attempt starts from zero.
            out.delete()
            null
        }
    }

    /** Hands off to the system installer via PackageInstaller session. */
    fun install(context: Context, apk: File): Boolean {
        // Assigned inside the try; the catch returns, so id is always set below.
        val id: Int
        val session = try {
            val installer = context.packageManager.packageInstaller
            id = installer.createSession(
                PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
                    setAppPackageName(context.packageName)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
                })
            installer.openSession(id)
        } catch (e: Exception) { AppLog.addError("Update", "Установка", e); return false }
        return try {
            session.use {
                FileInputStream(apk).use { i ->
                    session.openWrite("update.apk", 0, apk.length()).use { o ->
                        i.copyTo(o)
                        // Flushes the written bytes to storage before commit.
                        session.fsync(o)
                    }
                }
                // The install result is delivered to UpdateReceiver.
                val intent = Intent(context, UpdateReceiver::class.java).setPackage(context.packageName)
                // The session id as request code keeps each install's PendingIntent separate.
                val pi = PendingIntent.getBroadcast(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                session.commit(pi.intentSender)
            }
            true
        } catch (e: Exception) { AppLog.addError("Update", "Установка", e); false }
    }
}
