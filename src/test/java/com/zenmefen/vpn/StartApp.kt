package com.zenmefen.vpn

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (`build/run.sh start`): runs MainActivity on the host under Robolectric with the program's
 * classes and the stand-ins, prints what its first screen shows and leaves a PNG of it in target/start-screen.png.
 * Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        androidkeystore.AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while (activity.vm.ui.value.run { loading || servers.isEmpty() } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val ui = activity.vm.ui.value
        println("== Chega VPN: first screen ==")
        println("Free servers: " + ui.servers.filter { !it.isUser }.joinToString { it.title })
        println("Selected: " + ui.selected?.title)
        findWebView(activity.window.decorView)?.let { web ->
            println("Page: " + web.url)
            println("Snapshot sent to the page: " + shadowOf(web).lastEvaluatedJavascript)
            // The host has no web renderer: the image shows the native screen the program falls back to
            // when the page's renderer is gone (OriginalDesignScreen's onUnavailable).
            renderProcessGone(web)
            repeat(300) { shadowOf(Looper.getMainLooper()).runOneTask() }
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        val png = File("target/start-screen.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen image (native fallback screen): $png")
    }
}

/** The WebView under [v], if there is one (the main screen's page). */
internal fun findWebView(v: View): WebView? = v as? WebView
    ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

/** The page's renderer dies, as the host's missing web renderer would have it. */
internal fun renderProcessGone(web: WebView) {
    shadowOf(web).webViewClient.onRenderProcessGone(web, object : RenderProcessGoneDetail() {
        override fun didCrash() = true
        override fun rendererPriorityAtExit() = 0
    })
}
