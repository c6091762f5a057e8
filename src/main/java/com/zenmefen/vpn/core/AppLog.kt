/*
 * Keeps an in-memory diagnostic log of at most 400 timestamped lines and mirrors each entry to
 * Logcat, masking long Base64-like runs and UUIDs in both. add, short and addError feed it, and
 * text renders a device header plus all stored lines. The synchronized add and text share the
 * deque.
 */
package com.zenmefen.vpn.core

import android.os.Build
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Диагностический журнал приложения с маскировкой секретов.
object AppLog {
    private const val MAX_LINES = 400
    private val lines = ArrayDeque<String>()

    // Фрагменты от 32 символов в алфавите Base64 и UUID.
    private val secret = Regex("[A-Za-z0-9+/_=-]{32,}|[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")

    private fun scrub(s: String): String = s.replace(secret, "<скрыто>")

    @Synchronized
    fun add(tag: String, msg: String) {
        val stamp = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
        val line = "$stamp [$tag] ${scrub(msg)}"
        Log.w("Relay$tag", scrub(msg))
        lines.addLast(line)
        // Once the cap is exceeded, the oldest lines are dropped first.
        while (lines.size > MAX_LINES) lines.removeFirst()
    }

    // Краткая форма ошибки: класс и первая строка сообщения без секретов.
    fun short(e: Throwable): String {
        val first = (e.message ?: "").lineSequence().firstOrNull().orEmpty()
        val msg = scrub(first).take(90)
        // The scrubbed first line is cut to 90 characters, and the whole result to 110.
        return (e.javaClass.simpleName + if (msg.isNotBlank()) ": $msg" else "").take(110)
    }

    // Полный stack trace в журнал.
    fun addError(tag: String, what: String, e: Throwable) {
        add(tag, "$what: ${e.stackTraceToString()}")
    }

    @Synchronized
    fun text(): String = buildString {
        append("Relay App 0.3.37 (04.12.2026 18:06), Android ${Build.VERSION.RELEASE} / SDK ${Build.VERSION.SDK_INT}, ${Build.MANUFACTURER} ${Build.MODEL}\n")
        append(if (lines.isEmpty()) "Журнал пуст" else lines.joinToString("\n"))
    }
}
