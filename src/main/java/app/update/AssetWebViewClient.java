/*
 * Serves the web UI to a WebView from app resources and keeps the view on one page.
 * shouldInterceptRequest answers every request itself. It returns the asset with a
 * Content-Security-Policy header when the URL and method pass its checks, and an empty 403
 * otherwise. shouldOverrideUrlLoading lets only the client page load, and onRenderProcessGone
 * passes a renderer crash to the function in renderGoneHandler.
 */
package app.update;

import D.e1_2;

import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AssetWebViewClient extends WebViewClient {
    /**
     * Read through getValue at crash time; it must hold a Function0, or the cast in
     * onRenderProcessGone fails.
     */
    public final e1_2 renderGoneHandler;

    public AssetWebViewClient(D.g0_2 renderGoneHandler) {
        this.renderGoneHandler = renderGoneHandler;
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(detail, "detail");
        ((Function0) this.renderGoneHandler.getValue()).invoke();
        // Returning true tells WebView the crash was handled, so the app process is not killed
        // along with the renderer.
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(request, "request");
            Uri url = request.getUrl();
            String path = url.getPath();
            // A URI without a path is looked up as an empty string instead of passing null to the
            // map.
            if (path == null) {
                path = "";
            }
            // Only plain GET requests for known assets on the local UI host are served; everything else is refused.
            String mimeType = (String) ChegaClientBridge.assetMimeTypes.get(path);
            if (Intrinsics.areEqual(url.getScheme(), "https") && Intrinsics.areEqual(url.getHost(), "app-ui.example") && url.getPort() == -1 && url.getUserInfo() == null && Intrinsics.areEqual(request.getMethod(), "GET") && mimeType != null) {
                // The logo comes from a raw resource; any other path is appended to the asset
                // folder prefix, so "/app.js" opens "original-design/app.js".
                InputStream stream = path.equals("/brand-logo.png") ? view.getResources().openRawResource(2130968591) : view.getContext().getAssets().open("original-design".concat(path));
                Intrinsics.checkNotNull(stream);
                return new WebResourceResponse(mimeType, "UTF-8", 200, "OK", l2.w_2.P(new Pair("Content-Security-Policy", "default-src 'none'; script-src 'self' 'unsafe-inline'; style-src 'self' 'unsafe-inline'; img-src 'self' data:; base-uri 'none'; form-action 'none'")), stream);
            }
            // Returning a response instead of null stops WebView from fetching the URL on its own.
            return new WebResourceResponse("text/plain", "UTF-8", 403, "Forbidden", l2.t_2.i, new ByteArrayInputStream(new byte[0]));
        } catch (Throwable thrown) {
            // Failures such as an asset that cannot be opened propagate unchanged, without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        // Returning true cancels the navigation, so every URL except that exact string stays
        // unloaded, including the same page with a query or fragment.
        return !Intrinsics.areEqual(request.getUrl().toString(), "https://app-ui.example/ChegaVPN-client.html");
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
