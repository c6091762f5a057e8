package com.zenmefen.vpn

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenmefen.vpn.core.AppLog
import com.zenmefen.vpn.core.UpdateInfo
import com.zenmefen.vpn.core.Updater
import com.zenmefen.vpn.data.ServerRepository
import com.zenmefen.vpn.ui.Screen
import com.zenmefen.vpn.vpn.ChegaVpnService
import com.zenmefen.vpn.vpn.VpnState
import com.zenmefen.vpn.vpn.VpnStatus
import com.zenmefen.vpn.widget.WidgetActionReceiver
import com.zenmefen.vpn.widget.widgetToggleIntent
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** The update hosts the code names, answering with [reply] (null: no update); the reply goes through Updater.parse. */
@Implements(Updater::class)
class ShadowUpdateHosts {
    companion object { @Volatile var reply: String? = null }
    @Implementation fun fetchLatest(currentCode: Int): UpdateInfo? = reply?.let { Updater.parse(it, currentCode) }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowUpdateHosts::class])
class MainActivityTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app get() = RuntimeEnvironment.getApplication()
    private val link = "vless://00000000-0000-4000-8000-000000000009@my.example:443?security=tls#Мой%20сервер"
    private lateinit var a: MainActivity
    /** The chegavpn://import link that carries [link] under the name "Дом". */
    private val importLink = Intent(Intent.ACTION_VIEW, Uri.parse("chegavpn://import?data=" +
        Base64.getUrlEncoder().withoutPadding().encodeToString(link.toByteArray()) + "&name=Дом"))
    /** What the update hosts send while 0.3.38 (code 42) is out. */
    private val newerVersion = """{"android":{"versionCode":42,"versionName":"0.3.38","notes":"Исправления",""" +
        """"url":"https://updates-a.example/app/ChegaVPN-android-0.3.38.apk","sha256":"${"ab".repeat(32)}"}}"""

    @Before fun setUp() {
        androidkeystore.AndroidKeyStoreStandIn.install()
        ShadowUpdateHosts.reply = null
    }

    /** Starts MainActivity as the launcher would and waits for the server list. */
    private fun start(intent: Intent = Intent(app, MainActivity::class.java)) {
        a = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        until { a.vm.ui.value.run { !loading && servers.isNotEmpty() } }
        rule.waitForIdle()
    }

    /** Runs the main looper (coroutines post there) until the condition holds, for up to 10 s. */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            rule.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out: ${a.vm.ui.value}, toast ${ShadowToast.getTextOfLatestToast()}" }
            Thread.sleep(20)
        }
    }

    private val web get() = findWebView(a.window.decorView)

    /** What the page sends through its ChegaAndroid bridge when the user taps. */
    private fun page(action: String, id: String? = null) {
        val bridge = shadowOf(web).getJavascriptInterface("ChegaAndroid")
        bridge.javaClass.getMethod("dispatch", String::class.java).apply { isAccessible = true }
            .invoke(bridge, JSONObject().put("action", action).put("id", id).toString())
        rule.waitForIdle()
    }

    /** The page's renderer dies: the screen falls back to the native one. */
    private fun pageGone() {
        renderProcessGone(web!!)
        rule.waitForIdle()
    }

    private fun tap(text: String) = rule.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
    private fun tapInDialog(text: String) =
        rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).apply { runCatching { performScrollTo() } }.performClick()
    private fun waitText(text: String) = until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun waitToast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    /** The consent screen was asked for; the user allows it; the service start that follows. */
    private fun consentGranted(): Intent {
        val consent = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(consent.intent, Activity.RESULT_OK, null)
        return shadowOf(app).nextStartedService
    }

    private fun assertStarts(serverId: String?, service: Intent) {
        assertEquals(ChegaVpnService::class.java.name, service.component?.className)
        assertEquals(serverId, service.getStringExtra(ChegaVpnService.EXTRA_SERVER_ID))
    }

    @Test
    fun connectAsksNotificationAndVpnConsentThenStartsTheSelectedServer() {
        start()
        // The AmneziaWG tab has no free server, so nothing is selected.
        page("Awg")
        page("ToggleConnection")
        waitToast("Выберите сервер")
        page("Vless")
        val selected = a.vm.ui.value.selectedId!!
        page("ToggleConnection")
        val ask = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(POST_NOTIFICATIONS), ask.requestedPermissions.toList())
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertStarts(selected, consentGranted())
        // While connected the same button stops the tunnel.
        VpnState.set(VpnStatus.Connected)
        rule.waitForIdle()
        page("ToggleConnection")
        VpnState.set(VpnStatus.Disconnected)
        rule.waitForIdle()
        assertEquals(ChegaVpnService.ACTION_STOP, shadowOf(app).nextStartedService.action)
    }

    @Test
    fun importLinkAsksAndAddsTheServer() {
        start(importLink)
        rule.onNode(hasText("Дом") and hasAnyAncestor(isDialog())).assertExists()
        tapInDialog("Добавить")
        waitToast("Добавлено: 1")
        until { a.vm.ui.value.servers.any { it.isUser } }
    }

    @Test
    fun addDialogShowsItsErrorAndAddsThePastedLink() {
        start()
        page("AddSubscription")
        // An empty text can't be sent; a text with no server answers with the repository's error.
        rule.onNode(hasText("Добавить") and hasAnyAncestor(isDialog())).assertIsNotEnabled()
        rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[1].performTextInput("просто текст")
        tapInDialog("Добавить")
        waitText("Не распознано: добавьте ссылку, адрес подписки или конфиг")
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", link))
        tapInDialog("Вставить")
        tapInDialog("Добавить")
        waitToast("Добавлено: 1")
        until { a.vm.ui.value.servers.any { it.isUser } }
        assertEquals(false, a.vm.ui.value.showAdd)
    }

    @Test
    fun addDialogFillsItsTextFromAFileAndAQrImage() {
        val file = Uri.parse("content://files.example/server.txt")
        val image = Uri.parse("content://files.example/qr.png")
        val qrText = "vless://00000000-0000-4000-8000-00000000000a@qr.example:443?security=tls#QR"
        val bits = QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (bits[x, y]) 0xFF000000.toInt() else -1)
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(file) { ByteArrayInputStream(link.toByteArray()) }
        shadowOf(app.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(png) }
        start()
        page("AddSubscription")
        for ((button, uri, text) in listOf(Triple("Файл", file, link), Triple("QR из картинки", image, qrText))) {
            tapInDialog(button)
            val pick = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
            waitText(text)
        }
    }

    @Test
    fun serverMenuRenamesAndDeletes() {
        ServerRepository(app).addText(link, "")
        start()
        // The page has no server menu; the native screen it falls back to has one.
        pageGone()
        tap("☰  Серверы")
        rule.onAllNodesWithText("⋮")[1].performScrollTo().performClick()
        tapInDialog("Переименовать")
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Дача")
        tapInDialog("Сохранить")
        until { a.vm.ui.value.servers.any { it.title == "Дача" } }
        rule.onAllNodesWithText("⋮")[1].performScrollTo().performClick()
        tapInDialog("Удалить")
        tapInDialog("Удалить")
        until { a.vm.ui.value.servers.none { it.isUser } }
    }

    @Test
    fun anUpdateTheHostsReportShowsUpdateDialog() {
        ShadowUpdateHosts.reply = newerVersion
        start()
        waitText("Обновление 0.3.38")
        rule.onNode(hasText("Исправления") and hasAnyAncestor(isDialog())).assertExists()
        tapInDialog("Позже")
        until { a.vm.ui.value.update == null }
    }

    @Test
    fun dropdownCopiesTheLogAndShowsTheVersion() {
        AppLog.add("Test", "строка журнала")
        start()
        pageGone()
        tap("⋮")
        rule.onNodeWithText("Скопировать журнал").performClick()
        waitToast("Журнал скопирован: вставьте его в сообщение")
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(AppLog.text(), clip.getItemAt(0).text.toString())
        tap("⋮")
        rule.onNodeWithText("Версия").performClick()
        waitToast("Chega VPN ${BuildConfig.VERSION_NAME}, сборка ${BuildConfig.BUILD_DATE}")
    }

    @Test
    fun backReturnsToTheMainScreen() {
        start()
        page("ManageSubscriptions")
        assertNull(web)
        a.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
        assertEquals(Screen.Main, a.vm.ui.value.screen)
        assertTrue(web != null)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun televisionShowsTvHomeWhoseButtonsReachTheViewModel() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        start()
        assertNull(web)
        tap("Проверить обновление")
        waitToast("Обновлений нет")
        tap("Подключить")
        assertStarts(a.vm.ui.value.selectedId, consentGranted())
        // The code dialog never lets Compose idle under Robolectric, so only the view model's answer is read.
        tap("Войти по коду")
        assertTrue(a.vm.ui.value.showAdd)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun televisionShowsTheImportConfirmationAndTheUpdateDialog() {
        start(importLink)
        assertNull(web)
        tapInDialog("Добавить")
        waitToast("Добавлено: 1")
        until { a.vm.ui.value.servers.any { it.isUser } }
        // The view model keeps the first test's Application and so its store: empty it for the tests after this one.
        a.vm.remove(a.vm.ui.value.servers.first { it.isUser })
        until { a.vm.ui.value.servers.none { it.isUser } }
        ShadowUpdateHosts.reply = newerVersion
        tap("Проверить обновление")
        waitText("Обновление 0.3.38")
        tapInDialog("Обновить")
        // Updater.download clears its folder first; the pinned host itself can't be reached here.
        until { File(a.vm.getApplication<Application>().cacheDir, "updates").isDirectory }
    }

    @Test
    fun widgetToggleWithoutConsentOpensTheAppWhichConnectsOnceGranted() {
        app.sendBroadcast(Intent(app, WidgetActionReceiver::class.java).setAction(WidgetActionReceiver.ACTION_TOGGLE))
        until { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.zenmefen.vpn.WIDGET_TOGGLE", opened.action)
        start(opened)
        until { shadowOf(a).peekNextStartedActivityForResult() != null }
        assertStarts(a.vm.ui.value.selectedId, consentGranted())
    }

    @Test
    fun widgetToggleWithAWrongTokenDoesNothing() {
        start(widgetToggleIntent(app).putExtra("widget_token", "wrong"))
        assertNull(shadowOf(a).nextStartedActivityForResult)
        assertNull(shadowOf(app).nextStartedService)
    }
}
