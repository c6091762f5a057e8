/*
 * Receives string messages from page script through a JavaScript interface and passes valid ones
 * to the UI thread. dispatch drops input that is too long or fails to parse. It then posts a
 * JsActionRunnable carrying the parsed object and the holders this bridge was built with, so all
 * action handling happens later on the WebView's thread.
 */
package app.update;

import D.e1_2;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class JsBridge {
    public final WebView webView;
    public final e1_2 currentActions;
    public final e1_2 currentState;
    public final e1_2 currentInsets;
    public final e1_2 currentAppearance;
    public final e1_2 setAppearance;
    public final D.g0_2 showingServers;

    public JsBridge(WebView webView, D.g0_2 currentActions, D.g0_2 currentState, D.g0_2 currentInsets, D.g0_2 currentAppearance, D.g0_2 setAppearance, D.g0_2 showingServers) {
        this.webView = webView;
        this.currentActions = currentActions;
        this.currentState = currentState;
        this.currentInsets = currentInsets;
        this.currentAppearance = currentAppearance;
        this.setAppearance = setAppearance;
        this.showingServers = showingServers;
    }

    /**
     * JavaScript interface methods run on a WebView background thread, not the UI thread, so the
     * work is posted instead of being done here.
     */
    @JavascriptInterface
    public final void dispatch(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Input longer than 1024 chars is ignored before any parsing.
        if (message.length() > 1024) {
            return;
        }
        // Messages that are not valid JSON are dropped.
        Object parsed;
        try {
            parsed = new JSONObject(message);
        } catch (Throwable throwable) {
            // The failure is kept only to be discarded below; no error goes back to the page.
            parsed = ResultKt.createFailure(throwable);
        }
        JSONObject object = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
        if (object == null) {
            return;
        }
        D.g0_2 actions = (D.g0_2) this.currentActions;
        D.g0_2 state = (D.g0_2) this.currentState;
        D.g0_2 insets = (D.g0_2) this.currentInsets;
        D.g0_2 appearance = (D.g0_2) this.currentAppearance;
        D.g0_2 appearanceSetter = (D.g0_2) this.setAppearance;
        WebView view = this.webView;
        D.g0_2 showing = this.showingServers;
        // The holders themselves are passed, not their values, so the runnable sees whatever they
        // hold when it runs.
        view.post(new JsActionRunnable(view, actions, state, object, insets, appearance, appearanceSetter, showing));
    }
}
