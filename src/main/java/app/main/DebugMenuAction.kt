/*
 * Turns a numeric action code into one view-model operation, run when the object is invoked, so
 * each menu entry can hold a ready callback. Codes 0 to 9 are matched; any other code falls back
 * to a forced profile refresh.
 */
package app.main

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import com.zenmefen.vpn.MainActivity
import app.proxy.AppLogger

class DebugMenuAction(private val activity: MainActivity, private val action: Int) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> activity.viewModel.selectMainTab()
            1 -> activity.viewModel.refreshProfiles(true)
            2 -> activity.viewModel.selectMainTab()
            3 -> activity.viewModel.selectMainTab()
            4 -> activity.viewModel.reconnect(true)
            5 -> activity.viewModel.showMessage("Sample VPN 0.3.56, сборка 07.12.2026 21:13")
            6 -> {
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager
                // The log is read inside synchronized(AppLogger). A header with the Android
                // release, SDK level, manufacturer and model comes first, and an empty buffer
                // gives a placeholder line instead of nothing.
                val log = synchronized(AppLogger) { "Sample VPN 0.3.56 (07.12.2026 21:13), Android ${Build.VERSION.RELEASE} / SDK ${Build.VERSION.SDK_INT}, ${Build.MANUFACTURER} ${Build.MODEL}\n" + if (AppLogger.logBuffer.isEmpty()) "Журнал пуст" else AppLogger.logBuffer.joinToString("\n") }
                clipboard.setPrimaryClip(ClipData.newPlainText("Sample VPN журнал", log))
                activity.viewModel.showMessage("Журнал скопирован: вставьте его в сообщение")
            }
            7 -> activity.viewModel.reconnect(true)
            // Opens the configured siteUrl unless it is blank or only whitespace; otherwise the
            // fixed fallback address is used.
            8 -> MainActivity.openUrl(activity, activity.viewModel.uiStateFlow.value.config.siteUrl.takeIf { it.isNotBlank() } ?: "https://sample-vpn.example")
            9 -> activity.viewModel.reconnect(true)
            else -> activity.viewModel.refreshProfiles(true)
        }
    }
}
