/*
 * Downloads an update package into the app cache, resuming interrupted transfers, and hands it to
 * installation only after it passes checks. download clears the updates folder and runs
 * fetchWithRetries, which repeats transfer on IOException and then calls verify. Any exception
 * from either step deletes the file and reports failure. transfer appends to the partial file
 * through an HTTP Range request and pushes percentage progress into the view model's uiState,
 * while the total field carries the expected size across attempts. The result goes to
 * viewModel.updateFile and uiState before installUpdate is called.
 */
package app.update

import android.app.Application
import android.net.Network
import app.proxy.AppLogger
import app.proxy.AppUpdater
import app.proxy.NetworkProbes
import app.proxy.UpdateInfo
import kotlinx.coroutines.flow.update
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * Size cap in bytes. It is checked against the announced total and also against the bytes actually
 * written.
 */
private const val MAX_UPDATE_BYTES = 209715200L

class UpdateDownloader( private val viewModel: MainViewModel, private val updateInfo: UpdateInfo ) {

    // Ожидаемый полный размер файла; сохраняется между попытками
    private var total = -1L

    /**
        Скачивает APK в cache/updates, проверяет SHA-256, пакет, версию и подпись,
        затем вызывает установку обновления.
     */

    fun download() {
        val application = viewModel.getApplication<Application>()
        val uiState = viewModel.uiState
        val info = updateInfo
        val cacheDir = application.cacheDir
        val updatesDir = File(cacheDir, "updates")//updates
        updatesDir.mkdirs()
        // Leftovers are removed first, so the first transfer sees length 0 and does not resume
        // from an earlier run's partial file.
        updatesDir.listFiles()?.forEach { it.delete() }
        val apkFile = File(updatesDir, "update.apk")

        var downloadedFile: File? = apkFile
        try {
            // Verification failures are thrown from here too, so a file is kept only when it has
            // passed verify.
            fetchWithRetries(application, info, apkFile)
        } catch (e: Exception) {
            AppLogger.log("Update", "Загрузка не удалась: ${e.javaClass.simpleName}: ${e.message?.take(80)}")
            apkFile.delete()
            downloadedFile = null
        }
        viewModel.updateFile = downloadedFile

        if (downloadedFile != null) {
            AppLogger.log("Update", "загружено ${info.versionName}: SHA-256 и подпись совпали")
        }
        // Progress returns to -1 after either outcome, and the message is replaced only on
        // failure.
        uiState.update {
            it.copy(
                message = if (downloadedFile == null) "Не удалось скачать обновление" else it.message,
                updateProgress = -1,
                downloaded = downloadedFile != null
            )
        }
        if (downloadedFile != null) {viewModel.installUpdate()}
    }

    /** Качает файл до пяти попыток; после обрыва докачивает с Range. */
    private fun fetchWithRetries(application: Application, info: UpdateInfo, target: File) {
        // This may be null; transfer then opens the connection on the default network.
        val network = NetworkProbes.findAlternateNetwork(application) // сеть для загрузки

        val MAX_ATTEMPTS = 5
        var attempt = 0

        // Reset so that a size learned by an earlier download call does not carry into this one.
        total = -1L
        while (true) {
            try {
                transfer(network, info, target)
            } catch (e: IOException) {
                // Only IOException is retried, so there are at most five transfers. HTTP status
                // errors, the size cap and verify failures are thrown at once.
                if (++attempt >= MAX_ATTEMPTS) throw e
                AppLogger.log("Update", "Обрыв загрузки, докачиваем (попытка $attempt): ${e.javaClass.simpleName}")
                continue
            }
            verify(application, info, target)          // SHA-256, пакет и подпись
            return
        }
    }

    private fun transfer(network: Network?, info: UpdateInfo, out: File) {
        // The bytes already on disk decide where the Range request starts.
        var resumeFrom = out.length()

        val connection = (URL(info.url).run { network?.openConnection(this) ?: openConnection() } as HttpURLConnection).apply {
            connectTimeout = 15000
            readTimeout = 30000
            // Redirects are not followed, so a 3xx reply fails the status check below.
            instanceFollowRedirects = false
            if (resumeFrom > 0) setRequestProperty("Range", "bytes=$resumeFrom-")
        }
        try {
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw IllegalStateException("HTTP $code")
            }
            // A 206 counts as a resume only if a range was requested. A 200 after a Range request
            // means the whole file is coming, so the file is overwritten and counting restarts at
            // 0.
            val resuming = code == HttpURLConnection.HTTP_PARTIAL && resumeFrom > 0
            val remaining = connection.contentLengthLong
            if (remaining > 0)
                // For example, 40000 bytes on disk plus a 206 with Content-Length 60000 gives a
                // total of 100000. If the length is unknown (-1), total keeps its value from an
                // earlier attempt.
                total = (if (resuming) resumeFrom else 0) + remaining
            if (total > MAX_UPDATE_BYTES) throw IllegalStateException("файл слишком большой")
            if (!resuming) 
                resumeFrom = 0
            val input = connection.inputStream
            input.use { `in` ->
                val fos = FileOutputStream(out, resuming)
                fos.use {
                    val buf = ByteArray(262143 + 1)
                    while (true) {
                        val read = `in`.read(buf)
                        if (read < 0) break
                        fos.write(buf, 0, read)
                        resumeFrom += read.toLong()
                        if (resumeFrom > MAX_UPDATE_BYTES) throw IllegalStateException("файл слишком большой")
                        // Progress is a percentage of total; for example, 50000 of 100000 gives
                        // 50. It is skipped while total is still unknown.
                        if (total > 0) this@UpdateDownloader.setProgress((resumeFrom * 100 / total).toInt())
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
    }

    private fun setProgress(value: Int) {
        val uiState = this.viewModel.uiState
        while (true) {
            val prev = uiState.value
            // The compareAndSet loop retries until no other writer has changed the state between
            // read and write, so only updateProgress changes and other fields are not lost.
            if (uiState.compareAndSet(prev, prev.copy(updateProgress = value))) {
                return
            }
        }
    }

    private fun verify(application: Application, info: UpdateInfo, file: File) {
        val digest = MessageDigest.getInstance("SHA-256")
        FileInputStream(file).use { input ->
            val buf = ByteArray(4096 * 64)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                digest.update(buf, 0, n)
            }
        }
        val actual = digest.digest()

        // The digest is written as lowercase hex, two characters per byte, and compared with
        // info.sha256 as a plain string.
        if (actual.joinToString("") { "%02x".format(it) } != info.sha256) {
            throw IllegalStateException("контрольная сумма не совпала")
        }
        val pkg = application.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
            ?: throw IllegalStateException("файл не является приложением")
        // The package must be this app, and its versionCode must equal the announced one and also
        // exceed 60.
        if (pkg.packageName != application.packageName || pkg.versionCode != info.versionCode || pkg.versionCode <= 60) {
            throw IllegalStateException("в файле не то приложение или старая версия")
        }
        // The signature is checked last, after the hash and package checks have passed.
        if (!AppUpdater.verifyApkSignature(application, file)) {
            throw IllegalStateException("подпись файла не совпадает с ключом Chega Boost")
        }
    }
}
