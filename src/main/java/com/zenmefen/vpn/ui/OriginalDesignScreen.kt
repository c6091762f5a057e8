/*
 * Hosts a bundled HTML client in a WebView and keeps it in step with the Compose screen state in
 * both directions. render turns ChegaScreenState into one JSON snapshot and pushes it to
 * window.chegaClient.sync. The page sends user actions back as JSON strings through the
 * ChegaAndroid bridge, and these are mapped onto ChegaScreenActions. Server ids cross the bridge
 * only as SHA-256 tokens, and every page request is answered from app assets. The page gets its
 * theme and first snapshot only after it sends "Ready", because render does nothing until the
 * WebView reports the page URL.
 */
package com.zenmefen.vpn.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import com.zenmefen.vpn.ui.components.CardArt
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * shouldInterceptRequest checks the host "chega-ui.invalid" as its own literal, so changing this
 * origin alone would make every asset request fail with 403.
 */
private const val Origin = "https://chega-ui.invalid"
private const val Page = "$Origin/ChegaVPN-client.html"
/**
 * Allowlist of exact URL paths that may be served, with the MIME type for each. Any other path
 * gets a 403. Only the path is looked up, so a query string does not affect the match.
 */
private val MimeTypes = mapOf(
    "/ChegaVPN-client.html" to "text/html",
    "/client-theme.css" to "text/css",
    "/client-bridge.js" to "application/javascript",
)

/**
 * Masks off the alpha byte and prints the RGB part as six lowercase hex digits, so any
 * transparency is lost. For example, Color(0xFFF4F0FA) becomes "#f4f0fa".
 */
private fun Color.asCss(): String =
    "#%06x".format(Locale.ROOT, toArgb() and 0x00FFFFFF)

// Opaque, URL-safe server id handed to the page instead of the real one.
internal fun tokenFor(id: String): String {
    // The same id always gives the same token, which is how dispatch maps a token from the page
    // back to a server: it hashes every current id again.
    val digest = MessageDigest.getInstance("SHA-256").digest(id.toByteArray())
    // The 32 digest bytes encode to 44 characters, ending in one '=' of padding, with '-' and '_'
    // in place of '+' and '/'.
    return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP)
}

private fun render(view: WebView, state: ChegaScreenState) {
    // Skips the push while the page is not loaded or has left the page URL. The page's "Ready"
    // message calls render again, so a snapshot skipped here is not lost for good.
    if (view.url != Page) return
    val palettes = ChegaServerPalettes.assign(state.servers.map { it.id })
    // Stays null when selectedServerId matches no listed server, and then the key is left out of
    // the snapshot.
    var selectedToken: String? = null
    val servers = JSONArray()
    state.servers.forEach { server ->
        val token = tokenFor(server.id)
        if (server.id == state.selectedServerId) selectedToken = token
        val palette = palettes[server.id]
        // org.json drops a key when put is given null. A server with no flag name, no detected
        // country or no palette therefore lacks that field instead of carrying null.
        servers.put(
            JSONObject()
                .put("id", token)
                .put("name", server.name)
                .put("city", server.location)
                .put("ping", server.ping)
                .put("countryCode", server.flagName?.let(CardArt::detectCountry))
                .put("wave", palette?.wave?.asCss())
                .put("glint", palette?.glint?.asCss())
        )
    }
    // Each when covers every enum constant with no else branch, so adding a constant fails to
    // compile until it gets a page id here. Every route except Selected, ExceptRussia included, is
    // sent as "all".
    val snapshot = JSONObject()
        .put("phase", when (state.connection) {
            ChegaConnection.Offline -> "idle"
            ChegaConnection.Connecting -> "connecting"
            ChegaConnection.Online -> "online"
        })
        .put("protocol", when (state.protocol) {
            ChegaProtocol.Reality -> "vless"
            ChegaProtocol.Amnezia -> "awg"
            ChegaProtocol.Telegram -> "telegram"
        })
        .put("route", if (state.route == ChegaRoute.Selected) "selected" else "all")
        .put("servers", servers)
        .put("selectedServerId", selectedToken)
        .put("ip", state.ip)
        .put("download", state.download)
        .put("upload", state.upload)
        .put("appCount", state.selectedApps)
        .put("hasSubscription", state.hasSubscription)
        .put("hint", state.hint)
    // The snapshot is quoted into a JavaScript string literal and then parsed on the page, so
    // server names and hints arrive as data, not as script source. Optional chaining makes the
    // call a no-op while chegaClient is undefined.
    view.evaluateJavascript(
        "window.chegaClient?.sync(JSON.parse(${JSONObject.quote(snapshot.toString())}))",
        null,
    )
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun OriginalDesignScreen(
    state: ChegaScreenState,
    actions: ChegaScreenActions,
    appearance: ChegaAppearance,
    onAppearance: (ChegaAppearance) -> Unit,
    onUnavailable: () -> Unit,
) {
    // The WebView and its bridge are created only once, in factory. These holders let its
    // callbacks read the newest actions, state and handlers instead of the ones from the first
    // composition.
    val latestActions by rememberUpdatedState(actions)
    val latestState by rememberUpdatedState(state)
    val latestOnUnavailable by rememberUpdatedState(onUnavailable)
    var webView by remember { mutableStateOf<WebView?>(null) }
    // Only the page's "Screen" message and onRelease change this. While it is true, system back
    // goes to the page's backToVpn instead of leaving the screen.
    var showingServers by remember { mutableStateOf(false) }
    BackHandler(enabled = showingServers) {
        webView?.evaluateJavascript("window.chegaClient?.backToVpn()", null)
    }
    val latestAppearance by rememberUpdatedState(appearance)
    val latestOnAppearance by rememberUpdatedState(onAppearance)
    // Fills the area behind the WebView and its inset padding. Any appearance other than Light and
    // Dark falls through to the darkest color.
    val background = when (appearance) {
        ChegaAppearance.Light -> Color(0xFFF4F0FA)
        ChegaAppearance.Dark -> Color(0xFF17151F)
        else -> Color(0xFF100E16)
    }
    val view = LocalView.current
    // Unwraps ContextWrapper layers until it reaches an Activity. The result is null if the chain
    // ends without one, and then the bar styling below is skipped.
    val activity = generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<Activity>()
        .firstOrNull()
    val window = activity?.window
    if (window != null) {
        // Keyed on appearance, so each change first runs onDispose to restore the captured flags,
        // then captures and applies them again. The flags that were in place before this screen
        // return when it leaves.
        DisposableEffect(window, appearance) {
            val controller = WindowCompat.getInsetsController(window, view)
            val initialStatus = controller.isAppearanceLightStatusBars
            val initialNavigation = controller.isAppearanceLightNavigationBars
            controller.isAppearanceLightStatusBars =
                appearance == ChegaAppearance.Light
            controller.isAppearanceLightNavigationBars =
                appearance == ChegaAppearance.Light
            onDispose {
                controller.isAppearanceLightStatusBars = initialStatus
                controller.isAppearanceLightNavigationBars = initialNavigation
            }
        }
    }
    AndroidView(
        factory = { context ->
            WebView(context).also { created ->
                webView = created
                // Shows an opaque dark color before the page paints, whatever the chosen
                // appearance.
                created.setBackgroundColor(0xFF120F19.toInt())
                // JavaScript is required for the bridge. File URLs, content URLs and extra windows
                // are switched off.
                created.settings.apply {
                    javaScriptEnabled = true
                    allowFileAccess = false
                    allowContentAccess = false
                    javaScriptCanOpenWindowsAutomatically = false
                    setSupportMultipleWindows(false)
                }
                // The page sees this object as window.ChegaAndroid, with dispatch as its only
                // method.
                created.addJavascriptInterface(object {
                    @JavascriptInterface
                    fun dispatch(message: String) {
                        // dispatch is called on a WebView background thread. Messages over 1,024
                        // characters, or ones that are not JSON objects, are dropped without a
                        // reply.
                        if (message.length > 1_024) return
                        val event = runCatching { JSONObject(message) }.getOrNull() ?: return
                        // Posting moves the handling onto the UI thread, where Compose state and
                        // callbacks are used. The URL is checked again there because the page may
                        // have changed in the meantime.
                        created.post {
                            if (created.url != Page) return@post
                            val callbacks = latestActions
                            val current = latestState
                            // optString returns "" when the action is missing, which matches no
                            // branch. Unknown or empty actions are therefore ignored.
                            when (event.optString("action")) {
                                "SelectServer" -> {
                                    // A token with no matching current server is ignored, for
                                    // example one for a server removed since the last render.
                                    val token = event.optString("id")
                                    current.servers
                                        .firstOrNull { tokenFor(it.id) == token }
                                        ?.let { callbacks.selectServer(it.id) }
                                }
                                "Screen" -> showingServers = event.optString("id") == "servers"
                                "ToggleConnection" -> callbacks.toggleConnection()
                                "Vless" -> callbacks.selectProtocol(ChegaProtocol.Reality)
                                "Awg" -> callbacks.selectProtocol(ChegaProtocol.Amnezia)
                                "TelegramProxy" -> callbacks.selectProtocol(ChegaProtocol.Telegram)
                                "ExceptRussia" -> callbacks.selectRoute(ChegaRoute.ExceptRussia)
                                "SelectedApps" -> callbacks.selectRoute(ChegaRoute.Selected)
                                "Apps" -> callbacks.pickApps()
                                "Ping" -> callbacks.measurePing()
                                "Site" -> callbacks.openSite()
                                "Telegram" -> callbacks.openTelegram()
                                "NetworkSettings" -> callbacks.openNetworkSettings()
                                "RefreshSubscription" -> callbacks.refreshSubscription()
                                "AddSubscription" -> callbacks.addSubscription()
                                "ManageSubscriptions" -> callbacks.openSubscriptions()
                                "Theme" -> ChegaAppearance.entries
                                    .firstOrNull { it.id == event.optString("id") }
                                    ?.let(latestOnAppearance)
                                "Ready" -> {
                                    // Ready is the handshake: the page gets the theme first and
                                    // then the full state. Updates before this point were skipped
                                    // while the page was loading.
                                    created.evaluateJavascript(
                                        "window.chegaClient?.setTheme(${JSONObject.quote(latestAppearance.id)})",
                                        null,
                                    )
                                    render(created, current)
                                }
                            }
                        }
                    }
                }, "ChegaAndroid")
                created.webViewClient = object : WebViewClient() {
                    // Returning true tells WebView the renderer crash was handled, so the app
                    // process keeps running. The screen reports itself unavailable instead.
                    override fun onRenderProcessGone(
                        view: WebView,
                        detail: RenderProcessGoneDetail,
                    ) = true.also { latestOnUnavailable() }

                    // Cancels every navigation except to the exact page URL. The same page with a
                    // query or fragment is cancelled too.
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest,
                    ) = request.url.toString() != Page

                    // Serves only the bundled page assets for the virtual origin; everything else is refused.
                    override fun shouldInterceptRequest(
                        view: WebView,
                        request: WebResourceRequest,
                    ): WebResourceResponse {
                        val url = request.url
                        val path = url.path.orEmpty()
                        val mime = MimeTypes[path]
                        // Each request must use https on the virtual host, with no explicit port
                        // and no user info. It must also be a GET for an allowlisted path, or it
                        // gets an empty 403.
                        if (
                            url.scheme != "https" ||
                            url.host != "chega-ui.invalid" ||
                            url.port != -1 ||
                            url.userInfo != null ||
                            request.method != "GET" ||
                            mime == null
                        ) {
                            return WebResourceResponse(
                                "text/plain",
                                "UTF-8",
                                403,
                                "Forbidden",
                                emptyMap(),
                                ByteArrayInputStream(ByteArray(0)),
                            )
                        }
                        // The asset name is the path appended to "original-design", so
                        // "/client-theme.css" opens "original-design/client-theme.css". The header
                        // allows only same-origin and inline scripts and styles, plus data:
                        // images.
                        return WebResourceResponse(
                            mime,
                            "UTF-8",
                            200,
                            "OK",
                            mapOf(
                                "Content-Security-Policy" to
                                    "default-src 'none'; script-src 'self' 'unsafe-inline'; " +
                                    "style-src 'self' 'unsafe-inline'; img-src 'self' data:; " +
                                    "base-uri 'none'; form-action 'none'",
                            ),
                            view.context.assets.open("original-design$path"),
                        )
                    }
                }
                // This first load passes through shouldInterceptRequest like every later asset
                // request, so no page request reaches the network.
                created.loadUrl(Page)
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .safeDrawingPadding(),
        onRelease = { released ->
            if (webView === released) {
                // Cleared only when the released view is the current one, so a WebView created
                // later keeps its reference. Back handling is switched off together with it.
                webView = null
                showingServers = false
            }
            released.removeJavascriptInterface("ChegaAndroid")
            released.stopLoading()
            released.destroy()
        },
        update = { render(it, state) },
    )
}
