/*
 * Reloads servers when forced, when none are held, or when servers_at is over 10 minutes old. It
 * then re-pings and updates widgets, unless the refresh is unforced and pings are under 5 minutes
 * old. Failures are logged by class name, and the finally block always clears refreshGuard so the
 * next refresh can start.
 */
package app.widget

import android.content.Context
import app.proxy.AppLogger
import app.proxy.VpnProtocol
import app.subscription.ProfileImporter
import app.util.AppUtils

class WidgetRefreshAction(private val force: Boolean, private val app: Context) {

    suspend operator fun invoke() {
        try {
            try {
                val now = System.currentTimeMillis()
                val serversFresh = !force && WidgetController.servers.isNotEmpty() &&
                    now - app.applicationContext.getSharedPreferences("chega_widget", Context.MODE_PRIVATE).getLong("servers_at", 0L) <= 10 * 60 * 1000L
                if (!serversFresh) refreshServers()
                // Returning early still runs the finally block; for example, pings taken 3 minutes
                // ago skip both pinging and the widget update.
                if (!force && now - app.applicationContext.getSharedPreferences("chega_widget", Context.MODE_PRIVATE).getLong("pings_at", 0L) <= 5 * 60 * 1000L) return
                WidgetController.sendPings(app)
                WidgetUpdater.updateAllWidgets(app)
            } catch (e: Exception) {
                AppLogger.log("Widget", "обновление не удалось: ${e.javaClass.simpleName}")
            }
        } finally {
            WidgetController.refreshGuard.set(false)
        }
    }

    private fun refreshServers() {
        val importer = ProfileImporter(app)
        val list = importer.getSubscriptionServers(force)
        // Without saved profiles the default servers are listed first
        val servers = if (importer.profiles.all().isEmpty()) importer.defaultServers() + list.items else list.items
        // Servers are sorted by name and non-secure ones are dropped; the awg flag stored for each
        // comes from an AmneziaWg transport.
        val secure = servers.sortedBy { it.name }.filter { it.isSecure }
        WidgetController.servers = secure
        AppUtils.saveServers(app, secure.map { WidgetServer(it.host, it.name, it.transport == VpnProtocol.AmneziaWg) })
        WidgetUpdater.updateAllWidgets(app)
    }
}
