/*
 * Drives MainViewModel through its public actions and reads the result from vm.ui, and in a few
 * places from a fresh SettingsStore. Work that runs on IO threads is awaited by waitFor, which
 * keeps pumping the Robolectric main looper until a condition on the UI state holds. setUp points
 * the HTTPS proxy at a closed local port before the view model is built, then waits for the first
 * server list. VpnState is global, so tearDown resets it and clears the proxy properties for the
 * tests that follow.
 */
package com.zenmefen.vpn.ui

import android.app.Application
import android.os.Looper
import android.util.Base64
import androidkeystore.AndroidKeyStoreStandIn
import com.zenmefen.vpn.core.HomeTab
import com.zenmefen.vpn.core.ImportKind
import com.zenmefen.vpn.core.PingResult
import com.zenmefen.vpn.core.SettingsStore
import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.vpn.VpnState
import com.zenmefen.vpn.vpn.VpnStatus
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private lateinit var app: Application
    private lateinit var vm: MainViewModel
    /**
     * The fragment becomes the title the tests wait for, and the link's host differs from both
     * free servers.
     */
    private val link = "vless://11111111-2222-4333-8444-555555555555@own.example:443?security=tls#Мой"

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // The update check the view model starts goes to a closed local port instead of the network.
        System.setProperty("https.proxyHost", "127.0.0.1")
        // Binding port 0 and closing the socket at once leaves a port that nothing listens on, so
        // connections to it are refused.
        System.setProperty("https.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        app = RuntimeEnvironment.getApplication()
        vm = MainViewModel(app)
        // Each test starts from a finished first load, with the free servers already listed.
        waitFor { !ui.loading && ui.servers.isNotEmpty() }
    }

    @After
    fun tearDown() {
        VpnState.set(VpnStatus.Disconnected)
        // Cleared because system properties outlive this test class inside the JVM.
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
    }

    /**
     * A getter, so every read returns the latest state snapshot.
     */
    private val ui get() = vm.ui.value

    /** Runs the main looper until [cond] holds, while IO work finishes on its own threads. */
    private fun waitFor(cond: () -> Boolean) {
        // The check fails after 15 seconds with the current UI state in its message.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // Runs pending main-thread work first, so updates posted from IO threads are applied
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out; ui=$ui" }
            Thread.sleep(10)
        }
    }

    private fun addOwn() {
        vm.add(link, "")
        // The list and the loading flag change separately, so both are waited for.
        waitFor { ui.servers.any { it.title == "Мой" } && !ui.loading }
    }

    @Test
    fun loadsFreeServersWhenUserHasNone() {
        assertEquals(listOf("Нидерланды 1", "Германия 1"), ui.servers.map { it.title })
        assertTrue(ui.servers.none { it.isUser })
        assertFalse(ui.hasUserSources)
        // With no saved choice, the first server in the list is selected.
        assertEquals(ui.servers[0].id, ui.selectedId)
    }

    @Test
    fun addProxyLinkToastsAndListsIt() {
        vm.openAdd()
        vm.add(link, "")
        waitFor { ui.message != null }
        // The message reports how many entries were added, and a successful add closes the dialog.
        assertEquals("Добавлено: 1", ui.message)
        assertFalse(ui.showAdd)
        waitFor { !ui.loading && ui.hasUserSources }
        // Own servers hide the free ones.
        assertEquals(listOf("Мой"), ui.servers.map { it.title })
    }

    @Test
    fun addEmptyTextSetsAddError() {
        vm.openAdd()
        vm.add("  ", "")
        waitFor { !ui.addBusy }
        assertEquals("Сначала вставьте ссылку или конфиг", ui.addError)
        // The error goes to the dialog, which stays open so the text can be corrected.
        assertTrue(ui.showAdd)
    }

    @Test
    fun selectPersistsSelectedId() {
        val second = ui.servers[1]
        vm.select(second)
        assertEquals(second.id, ui.selectedId)
        // A fresh SettingsStore reads back the id that select saved.
        assertEquals(second.id, SettingsStore(app).selectedServerId)
    }

    @Test
    fun homeTabIsRefusedWhileConnected() {
        VpnState.set(VpnStatus.Connected)
        vm.selectHomeTab(HomeTab.AmneziaWg)
        // While connected the tab is refused with a message and the current tab stays.
        assertEquals("Сначала отключитесь, чтобы сменить вкладку", ui.message)
        assertEquals(HomeTab.Vless, ui.homeTab)
        VpnState.set(VpnStatus.Disconnected)
        vm.selectHomeTab(HomeTab.AmneziaWg)
        // No free server is AmneziaWG, so nothing stays selected.
        assertEquals(HomeTab.AmneziaWg, ui.homeTab)
        assertNull(ui.selectedId)
        // The new tab is saved to settings as well.
        assertEquals(HomeTab.AmneziaWg, SettingsStore(app).homeTab)
    }

    @Test
    fun menuRenameChangesTheList() {
        vm.openMenu(ui.servers[0])
        assertNull(ui.menuFor) // free servers have no menu
        addOwn()
        val own = ui.servers.single()
        vm.openMenu(own)
        assertEquals(own, ui.menuFor)
        // askRename closes the menu and opens the rename step for the same server.
        vm.askRename(own)
        assertEquals(own, ui.renameFor)
        assertNull(ui.menuFor)
        // rename saves asynchronously, so the new title is awaited.
        vm.rename(own, "Дом")
        waitFor { ui.servers.map { it.title } == listOf("Дом") }
    }

    @Test
    fun askDeleteRemoveChangesTheList() {
        addOwn()
        val own = ui.servers.single()
        vm.select(own)
        vm.askDelete(own)
        assertEquals(own, ui.deleteFor)
        vm.remove(own)
        // With the last own server gone the two free servers return.
        waitFor { !ui.hasUserSources && !ui.loading && ui.servers.size == 2 }
        assertTrue(ui.servers.none { it.isUser })
        // The removed selection falls back to the first free server.
        assertEquals(ui.servers[0].id, ui.selectedId)
    }

    @Test
    fun deepLinkImportIsStagedThenConfirmed() {
        vm.handleDeepLink("chegavpn://other")
        // A deep link with an unknown path only shows a message.
        assertEquals("Неизвестная ссылка", ui.message)
        // URL-safe base64 with no wrapping and no padding, as an import link carries its data.
        val data = Base64.encodeToString(link.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        vm.openSubscriptions()
        vm.handleDeepLink("chegavpn://import?data=$data")
        val req = ui.pendingImport!!
        assertEquals(ImportKind.Link, req.kind)
        assertEquals(link, req.payload)
        // Staging an import returns the UI from the subscriptions screen to the main screen.
        assertEquals(Screen.Main, ui.screen)
        assertFalse(ui.hasUserSources) // nothing added before confirmation
        // confirmImport clears the pending request at once, and the add itself finishes later.
        vm.confirmImport()
        assertNull(ui.pendingImport)
        waitFor { ui.message == "Добавлено: 1" && ui.hasUserSources && !ui.loading }
        assertEquals(listOf("Мой"), ui.servers.map { it.title })
    }

    @Test
    fun setModePersists() {
        vm.setMode(TunnelMode.OnlySelected)
        assertEquals(TunnelMode.OnlySelected, ui.mode)
        assertEquals(TunnelMode.OnlySelected, SettingsStore(app).mode)
        // OnlySelected with no included packages gives an empty working set.
        assertEquals(emptySet<String>(), vm.excluded.value)
    }

    @Test
    fun toggleExcludedPersists() {
        // The starting set is the exclusion list's defaults.
        assertEquals(setOf("com.example.bank", "ru.oneme.app"), vm.excluded.value)
        vm.toggleExcluded("org.example.app")
        // One toggle adds a package and the other removes a default; both changes are written
        // straight to settings.
        vm.toggleExcluded("com.example.bank")
        assertEquals(setOf("org.example.app", "ru.oneme.app"), SettingsStore(app).excludedPackages)
        vm.toggleExcluded("ru.oneme.app")
        // One package cannot be removed: the toggle only shows a message and leaves the set
        // unchanged.
        assertEquals("MAX всегда работает без VPN", ui.message)
        assertEquals(setOf("org.example.app", "ru.oneme.app"), vm.excluded.value)
        vm.setMode(TunnelMode.OnlySelected)
        vm.toggleExcluded("org.example.app")
        // Under OnlySelected the toggle edits the included set and leaves the saved excluded set
        // as it was.
        assertEquals(setOf("org.example.app"), SettingsStore(app).includedPackages)
        assertEquals(setOf("org.example.app", "ru.oneme.app"), SettingsStore(app).excludedPackages)
    }

    @Test
    fun measurePingsFillsPings() {
        vm.measurePings()
        val ids = ui.servers.map { it.id }.toSet()
        // measurePings fills an entry for every listed id synchronously, before any probe has
        // finished.
        assertEquals(ids, ui.pings.keys)
        waitFor { ui.pings.values.none { it == PingResult.Measuring } }
        // Results replace the Measuring entries without adding or dropping ids.
        assertEquals(ids, ui.pings.keys)
    }

    @Test
    fun backClosesAddThenReturnsToMain() {
        vm.openSubscriptions()
        vm.openAdd()
        // back closes the add dialog first and stays on the subscriptions screen.
        assertTrue(vm.back())
        assertFalse(ui.showAdd)
        assertEquals(Screen.Subscriptions, ui.screen)
        assertTrue(vm.back())
        assertEquals(Screen.Main, ui.screen)
        // On the main screen back returns false, leaving the press to the caller.
        assertFalse(vm.back())
    }
}
