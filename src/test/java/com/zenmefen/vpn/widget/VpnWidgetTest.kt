/*
 * Robolectric tests for the home-screen VPN widgets. They place compact and wide widgets through
 * the shadow AppWidgetManager, read the drawn TextViews and click them. The process-wide VpnState
 * is reset in setUp. It is then driven either by the real ChegaVpnService, started through
 * Robolectric, or by being set directly, and the widgets must redraw from it. After each tap the
 * shadow application is polled for the next started service or activity, so the toggle's outcome
 * is read from the intent it fired: start with the selected server id, stop, or open MainActivity
 * when VPN consent is missing.
 */
package com.zenmefen.vpn.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.zenmefen.vpn.MainActivity
import com.zenmefen.vpn.R
import com.zenmefen.vpn.core.SettingsStore
import com.zenmefen.vpn.data.ServerRepository
import com.zenmefen.vpn.vpn.ChegaVpnService
import com.zenmefen.vpn.vpn.VpnState
import com.zenmefen.vpn.vpn.VpnStatus
import com.zenmefen.vpn.vpn.VpnWidgetProvider
import com.zenmefen.vpn.vpn.WideVpnWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnWidgetTest {
    private lateinit var app: Application
    private lateinit var widgets: ShadowAppWidgetManager

    @Before
    fun setUp() {
        // Adds the in-memory AndroidKeyStore provider that the host JVM lacks. It registers only
        // once per process, so calling it before every test adds nothing after the first time.
        androidkeystore.AndroidKeyStoreStandIn.install()
        app = RuntimeEnvironment.getApplication()
        widgets = shadowOf(AppWidgetManager.getInstance(app))
        // VpnState is shared state, so each test begins from Disconnected, and the first widget
        // texts asserted below depend on that.
        VpnState.set(VpnStatus.Disconnected)
    }

    private fun text(widget: Int, view: Int) = widgets.getViewFor(widget).findViewById<TextView>(view).text.toString()

    /**
     * Polls until what() gives a non-null value. Each round first runs the main looper's pending
     * work, where redraws and started intents are posted, then sleeps 20 ms. After 15 s the
     * assertion fails. A value that is ready on the third round returns after about 40 ms of
     * sleep.
     */
    private fun <T> waitFor(what: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Places a widget and taps its toggle; returns the service intent or activity intent it led to. */
    private fun tapToggle(next: () -> Intent?): Intent {
        // Each call places a fresh compact widget, and clicking its toggle runs whatever the
        // provider bound to that view.
        val id = widgets.createWidget(VpnWidgetProvider::class.java, R.layout.widget_compact)
        widgets.getViewFor(id).findViewById<TextView>(R.id.widget_toggle).performClick()
        return waitFor(next)
    }

    @Test
    fun placedWidgetsShowTheStatusAndAreRedrawnWhenItChanges() {
        val compact = widgets.createWidget(VpnWidgetProvider::class.java, R.layout.widget_compact)
        val wide = widgets.createWidget(WideVpnWidgetProvider::class.java, R.layout.widget_wide)
        for (w in listOf(compact, wide)) {
            assertEquals("Отключено", text(w, R.id.widget_status))
            assertEquals("Подключить", text(w, R.id.widget_toggle))
        }
        // The service redraws on each change: a start shows "Подключение…", a server that isn't
        // stored then ends in its error.
        val start = Intent(app, ChegaVpnService::class.java).setAction(ChegaVpnService.ACTION_START)
            .putExtra(ChegaVpnService.EXTRA_SERVER_ID, "vless:nowhere")
        // The id names no stored server, which is why the start ends in the error asserted below.
        val service = Robolectric.buildService(ChegaVpnService::class.java, start).create()
        // The start's work waits on the service while the first redraw is read.
        synchronized(service.get()) {
            service.startCommand(0, 1)
            assertEquals("Подключение…", text(wide, R.id.widget_status))
            assertEquals("Отключить", text(compact, R.id.widget_toggle))
        }
        // The error is set off the main thread and the redraw follows it: wait for the redraw.
        val redrawn = waitFor { text(compact, R.id.widget_status).takeIf { VpnState.status.value is VpnStatus.Error && it != "Подключение…" } }
        assertEquals("Сервер не выбран или удалён", redrawn)
        // A tap elsewhere on the widget opens the app.
        widgets.getViewFor(compact).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun toggleWithConsentConnectsTheSelectedServerAndWhileConnectedStops() {
        val repo = ServerRepository(app)
        repo.addText("vless://11111111-2222-3333-4444-555555555555@127.0.0.1:443?security=tls#Test", "")
        val id = repo.userServers().items.single().id
        SettingsStore(app).selectedServerId = id
        // A null prepare result is how VpnService.prepare reports that consent is already granted,
        // so the toggle may start the service directly.
        ShadowVpnService.setPrepareResult(null)

        val started = tapToggle { shadowOf(app).nextStartedService }
        assertEquals(ChegaVpnService::class.java.name, started.component?.className)
        assertEquals(ChegaVpnService.ACTION_START, started.action)
        assertEquals(id, started.getStringExtra(ChegaVpnService.EXTRA_SERVER_ID))

        // The state is set directly, with no service running, so the second tap must choose stop
        // from the state alone.
        VpnState.set(VpnStatus.Connected)
        val stopped = tapToggle { shadowOf(app).nextStartedService }
        assertEquals(ChegaVpnService.ACTION_STOP, stopped.action)
    }

    @Test
    fun toggleWithoutConsentOpensTheAppWithTheWidgetToggle() {
        // A non-null prepare intent means consent is missing, so the widget must not start the
        // service itself.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val opened = tapToggle { shadowOf(app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals("com.zenmefen.vpn.WIDGET_TOGGLE", opened.action)
        assertEquals(widgetToken(app), opened.getStringExtra("widget_token"))
        // The consent path starts no service at all.
        assertEquals(null, shadowOf(app).nextStartedService)
    }
}
