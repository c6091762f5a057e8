/*
 * Renders single composables inside a Robolectric ComponentActivity and gives them callbacks that
 * only append a label to calls. Each test taps controls by their visible text and then compares
 * calls with the expected sequence, so the order of the taps is what is being checked. Servers and
 * exclusions come from the bundled config through AppConfig, LinkParser and ExclusionsLoader. The
 * subscriptions test also stores a real entry through ServerRepository to get a row id.
 */
package com.zenmefen.vpn.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.zenmefen.vpn.core.AppConfig
import com.zenmefen.vpn.core.ExclusionsLoader
import com.zenmefen.vpn.core.LinkParser
import com.zenmefen.vpn.core.SettingsStore
import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.data.ServerRepository
import com.zenmefen.vpn.ui.AppEntry
import com.zenmefen.vpn.ui.ChegaAppearance
import com.zenmefen.vpn.ui.ChegaProtocol
import com.zenmefen.vpn.ui.ChegaRoute
import com.zenmefen.vpn.ui.ChegaScreenActions
import com.zenmefen.vpn.ui.ChegaScreenState
import com.zenmefen.vpn.ui.ChegaServerRow
import com.zenmefen.vpn.ui.ChegaVpnScreen
import com.zenmefen.vpn.ui.UiState
import com.zenmefen.vpn.ui.components.CardArt
import com.zenmefen.vpn.vpn.VpnStatus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * An empty rule, because show builds the activity itself; the rule still finds nodes in
     * whatever the activity is showing.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every callback appends to this list, so its order mirrors the order of the taps.
     */
    private val calls = mutableListOf<String>()
    /**
     * A getter, so AppConfig.load runs on each access.
     */
    private val config get() = AppConfig.load(app)
    /**
     * mapNotNull drops any bundled link that LinkParser cannot read.
     */
    private val free get() = config.freeServers.mapNotNull(LinkParser::parse)

    private fun show(content: @Composable () -> Unit) {
        // setup() moves the activity to resumed before the content is set.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
    }

    private fun tap(text: String) = rule.onNodeWithText(text).performClick()
    /**
     * Scrolls first for controls placed below the visible part of the screen.
     */
    private fun scrollTap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Limited to nodes inside a dialog, because the same label can also appear on the screen
     * behind it.
     */
    private fun tapInDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun mainScreenAnswersOrbServerProtocolAndMenu() {
        // Rows made from the bundled free servers as MainScreen makes them.
        val rows = free.map { ChegaServerRow(it.id, CardArt.cleanTitle(it.title), it.subtitle.ifEmpty { it.badge }, "85 мс", flagName = it.title, hasMenu = it.isUser) }
        // The bundled config provides exactly two free servers.
        assertEquals(2, rows.size)
        val actions = object : ChegaScreenActions {
            override fun toggleConnection() { calls += "toggle" }
            override fun selectServer(id: String) { calls += "server:$id" }
            override fun selectProtocol(protocol: ChegaProtocol) { calls += "protocol:$protocol" }
            override fun selectRoute(route: ChegaRoute) { calls += "route:$route" }
            override fun pickApps() { calls += "apps" }
            override fun addSubscription() { calls += "add" }
            override fun refreshSubscription() { calls += "refresh" }
            override fun openSubscriptions() { calls += "subscriptions" }
            override fun openServerMenu(id: String) { calls += "menu:$id" }
            override fun measurePing() { calls += "ping" }
            override fun openNetworkSettings() { calls += "network" }
            override fun copyLog() { calls += "log" }
            override fun showVersion() { calls += "version" }
            override fun openTelegram() { calls += "telegram" }
            override fun openSite() { calls += "site" }
        }
        val state = ChegaScreenState(servers = rows, selectedServerId = rows[0].id)
        // The appearance callback records whatever value the screen passes to it.
        show { ChegaVpnScreen(state, actions, ChegaAppearance.Bright, { calls += "look:$it" }, animateEffects = false) }

        scrollTap("Подключить")
        scrollTap(ChegaProtocol.Amnezia.title)
        // Opens the server list so that the second row can be tapped.
        scrollTap("☰  Серверы")
        scrollTap(rows[1].name)
        // Tapping the current Bright appearance reports Light.
        scrollTap(ChegaAppearance.Bright.title)
        for (item in listOf("Добавить подписку", "Подписки", "Сеть", "Скопировать журнал", "Версия")) {
            // The menu is opened again before each item.
            scrollTap("⋮")
            rule.onNodeWithText(item).performClick()
        }
        // Ping, Telegram and site are never tapped, so their labels must not appear in calls.
        assertEquals(
            listOf("toggle", "protocol:Amnezia", "server:${rows[1].id}", "look:Light", "add", "subscriptions", "network", "log", "version"),
            calls,
        )
    }

    @Test
    fun subscriptionsScreenAnswersRefreshReplaceDeleteAndClearAll() {
        androidkeystore.AndroidKeyStoreStandIn.install()
        val repo = ServerRepository(app)
        // The first free link is stored as a user link so that the screen has a real row to act
        // on.
        assertEquals(ServerRepository.AddResult.Ok(1), repo.addText(config.freeServers[0], ""))
        val rows = repo.userServers().rows
        val id = rows.single().id
        // Compose state, so that callbacks which set it recompose the screen: onEdit opens the
        // edit dialog and onReplace closes it.
        var editing by mutableStateOf<String?>(null)
        // onAskClearAll sets this to show the confirmation dialog, and onClearAll hides it again.
        var confirmAll by mutableStateOf(false)
        show {
            SubscriptionsScreen(
                rows = rows, loading = false, confirmClearAll = confirmAll, connectStyle = 0, onConnectStyle = { calls += "style:$it" },
                onBack = { calls += "back" }, onRefresh = { calls += "refresh" }, onRemove = { calls += "remove:$it" },
                editing = editing, editBusy = false, editError = null,
                onEdit = { calls += "edit:$it"; editing = it }, onReplace = { calls += "replace:$it"; editing = null },
                onAdd = { calls += "add" }, onAskClearAll = { calls += "ask"; confirmAll = true },
                onDismissClearAll = { calls += "dismiss" }, onClearAll = { calls += "clear"; confirmAll = false },
            )
        }

        tap("Обновить подписки")
        tap("Изменить")
        // The only text field inside the edit dialog receives the second free link.
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(config.freeServers[1])
        tapInDialog("Заменить")
        tap("Удалить")
        // The row's delete opens a confirmation, and the dialog's button is the one that calls
        // onRemove.
        tapInDialog("Удалить")
        tap("Удалить мои подключения (вернуть бесплатные)")
        // The clear-all confirmation exists only because onAskClearAll set confirmAll.
        tapInDialog("Удалить")
        assertEquals(
            listOf("refresh", "edit:$id", "replace:${config.freeServers[1]}", "remove:$id", "ask", "clear"),
            calls,
        )
    }

    @Test
    fun exclusionsScreenAnswersModeAppAndReset() {
        val exclusions = ExclusionsLoader.load(app)
        // Every listed app is passed in as installed, so each one shows as a tappable row.
        val apps = exclusions.androidApps.map { AppEntry(it.name, it.packageName, true) }
        show {
            ExclusionsScreen(
                apps = apps, excluded = SettingsStore(app).effectiveExcluded(exclusions), directSuffix = exclusions.directSuffix,
                mode = TunnelMode.ExceptSelected, onMode = { calls += "mode:$it" }, onToggle = { calls += "toggle:$it" },
                onReset = { calls += "reset" }, onBack = { calls += "back" }, loadIcon = { null }, appearance = ChegaAppearance.Dark,
            )
        }

        tap("Только выбранные")
        tap(apps[0].label)
        tap("Сбросить")
        // Only the callbacks fire here; the screen does not change mode or list by itself.
        assertEquals(listOf("mode:OnlySelected", "toggle:${apps[0].packageName}", "reset"), calls)
    }

    @Test
    fun addConnectionDialogConfirmsThePastedText() {
        val link = config.freeServers[0]
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", link))
        // The clipboard already holds the link, so the paste button fills the field.
        show {
            AddConnectionDialog(
                busy = false, error = null, onPickFile = {}, onScanQr = {}, onPickQrImage = {},
                onConfirm = { code, name -> calls += "confirm:$code|$name" }, onDismiss = { calls += "dismiss" },
            )
        }

        rule.onNode(hasText("Вставить") and hasAnyAncestor(isDialog())).performScrollTo().performClick()
        rule.onNode(hasText("Добавить") and hasAnyAncestor(isDialog())).performScrollTo().performClick()
        // Nothing follows the bar because the name field is left empty.
        assertEquals(listOf("confirm:$link|"), calls)
    }

    @Test
    fun networkSettingsDialogSavesTheDnsChoice() {
        // The dialog saves the DNS choice itself and reports back only through onClose.
        show { NetworkSettingsDialog(onClose = { calls += "close" }) }

        tapInDialog("Google · 8.8.8.8")
        tapInDialog("Сохранить")
        assertEquals(listOf("close"), calls)
        // A fresh SettingsStore shows the chosen DNS was saved.
        assertEquals("8.8.8.8", SettingsStore(app).vpnDns)
    }

    @Test
    fun tvHomeAnswersConnectAndAServerRow() {
        val servers = free
        show {
            // The TV home is built from a full UiState with the first free server selected.
            TvHome(
                ui = UiState(servers = servers, selectedId = servers[0].id, config = config), status = VpnStatus.Disconnected,
                onConnect = { calls += "connect" }, onSelect = { calls += "select:${it.id}" }, onAdd = { calls += "add" },
                onCloseAdd = {}, onAddCode = { _, _ -> }, onRefresh = {}, onCheckUpdate = {}, onUpgrade = {},
            )
        }

        rule.onNodeWithText("Подключить").performClick()
        rule.onNodeWithText(servers[1].title).performClick()
        // Selecting a row reports the server whose title was tapped.
        assertEquals(listOf("connect", "select:${servers[1].id}"), calls)
    }
}
