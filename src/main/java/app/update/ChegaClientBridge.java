/*
 * Hosts a WebView-based VPN client screen in Compose and keeps the page in step with the app's
 * screen state. ChegaScreen keeps the WebView and a back-enabled flag in composer slots and
 * registers a back callback. It tints the window when a hosting Activity is found, and turns four
 * edge insets into a CSS script that is rerun whenever it changes. It then hands a view factory, a
 * release callback and a ClientCallback to H0.l_2.a. That ClientCallback calls syncClient with the
 * state, which serializes servers, connection phase, protocol, route and traffic figures into
 * JSON, hashing server ids, and passes it to the page's sync function.
 */
package app.update;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.frames.CountryFlags;
import app.settings.SelectionHandler;
import app.ui.ComposableRestart;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts the Chega VPN WebView client and pushes the screen state to it through
 * chegaClient.sync(...).
 */
public abstract class ChegaClientBridge {
    /**
     * Pairs each of the four client asset paths, all written with a leading slash, with the MIME
     * type given for it.
     */
    public static final Map<String, String> assetMimeTypes = l2.w_2.Q(new Pair("/ChegaVPN-client.html", "text/html"), new Pair("/client-bridge.js", "application/javascript"), new Pair("/client-theme.css", "text/css"), new Pair("/brand-logo.png", "image/png"));

    /**
     * The changed argument is not read in the body; it is only handed to the restart lambda at the
     * end so a rerun gets the same value.
     */
    public static final void ChegaScreen(ScreenState state, SelectionHandler selectionHandler, Appearance appearance, y2.c_2 onAppearance, y2.a_2 onUnavailable, D.s_2 composer, int changed) {
        composer.a0(-499403004);
        // The factory built below captures these wrapped values and never the raw arguments.
        D.g0_2 selectionHandlerState = D.u.Q(selectionHandler, composer);
        D.g0_2 screenState = D.u.Q(state, composer);
        D.g0_2 onUnavailableState = D.u.Q(onUnavailable, composer);
        composer.Z(-759361787);
        Object webViewSlot = composer.P();
        D.b0_2 empty = D.l_2.a;
        D.b0_2 policy = D.b0_2.m;
        // The holder, starting at null, is built only when the slot still holds the empty marker,
        // so later passes read the same holder instead of losing the WebView reference.
        if (webViewSlot == empty) {
            webViewSlot = D.u.L(null, policy);
            composer.l0(webViewSlot);
        }
        D.g0_2 webViewState = (D.g0_2) webViewSlot;
        composer.t(false);
        composer.Z(-759359556);
        Object backEnabledSlot = composer.P();
        if (backEnabledSlot == empty) {
            // The back flag starts false, so the back callback passed to d0.c_2.a starts disabled
            // until something sets the holder to true.
            backEnabledSlot = D.u.L(Boolean.FALSE, policy);
            composer.l0(backEnabledSlot);
        }
        D.g0_2 backEnabledState = (D.g0_2) backEnabledSlot;
        composer.t(false);
        boolean backEnabled = (Boolean) backEnabledState.getValue();
        composer.Z(-759357042);
        Object onBackSlot = composer.P();
        if (onBackSlot == empty) {
            // Built once with the WebView holder, so the callback reads whichever WebView the
            // holder contains at the time it runs.
            onBackSlot = new k1.m_2(webViewState, 7);
            composer.l0(onBackSlot);
        }
        y2.a_2 onBack = (y2.a_2) onBackSlot;
        composer.t(false);
        d0.c_2.a(backEnabled, onBack, composer, 48);
        D.g0_2 appearanceState = D.u.Q(appearance, composer);
        D.g0_2 onAppearanceState = D.u.Q(onAppearance, composer);
        // Ordinal 0 and ordinal 1 each pick a fixed background colour; any other ordinal throws.
        int ordinal = appearance.ordinal();
        long background;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new A1.x_2(0);
            }
            background = V.D_2.c(4294242554L);
        } else {
            background = V.D_2.c(4279242262L);
        }
        View view = (View) composer.m(AndroidCompositionLocals_androidKt.f);
        // Walks the chain of base contexts to find the hosting activity.
        G2.h_2 contexts = G2.j_2.R(view.getContext(), ChegaLambda.CONTEXT_UNWRAP);
        ChegaLambda activityCheck = ChegaLambda.ACTIVITY_CHECK;
        // The first Activity found while stepping through base contexts, or null when the chain
        // ends without one.
        Activity activity = (Activity) G2.j_2.Q(new G2.e_2(contexts, true, activityCheck));
        Window window;
        if (activity != null) {
            window = activity.getWindow();
        } else {
            window = null;
        }
        composer.Z(-759337467);
        // With no hosting Activity there is no window, and the status-bar effect is skipped
        // entirely.
        if (window != null) {
            D.u.c(window, appearance, new StatusBarEffect(window, view, appearance, 1), composer);
        }
        composer.t(false);
        Pair[] insets = new Pair[4];
        E0.b_2 density = (E0.b_2) composer.m(l0.d0_2.e);
        composer.Z(-759313250);
        // Each edge is read from j0.e_2.O and passed through density.n0 before it goes into the
        // script. Left and right also take the layout direction.
        float top = density.n0(j0.e_2.O(composer).c(density));
        composer.t(false);
        composer.Z(-759310335);
        float bottom = density.n0(j0.e_2.O(composer).d(density));
        composer.t(false);
        E0.l_2 layoutDirection = (E0.l_2) composer.m(l0.d0_2.k);
        composer.Z(-759305084);
        float left = density.n0(j0.e_2.O(composer).b(density, layoutDirection));
        composer.t(false);
        composer.Z(-759302011);
        float right = density.n0(j0.e_2.O(composer).a(density, layoutDirection));
        composer.t(false);
        insets[0] = new Pair("top", Float.valueOf(top));
        insets[1] = new Pair("bottom", Float.valueOf(bottom));
        insets[2] = new Pair("left", Float.valueOf(left));
        insets[3] = new Pair("right", Float.valueOf(right));
        // Joins the four per-edge snippets with no separator. A top value of 24.0 yields
        // document.documentElement.style.setProperty('--chega-inset-top','24.0px'); followed by
        // the bottom, left and right snippets.
        String insetScript = l2.k_2.w0(l2.l_2.l0(insets), "", null, null, ChegaLambda.INSET_SCRIPT, 30);
        D.g0_2 insetScriptState = D.u.Q(insetScript, composer);
        WebView webView = (WebView) webViewState.getValue();
        composer.Z(-759285943);
        boolean scriptChanged = composer.g(insetScript);
        Object insetEffectSlot = composer.P();
        // The effect object is rebuilt only when the script text changes, which keeps the effect
        // keyed on webView and insetScript in step with it.
        if (scriptChanged || insetEffectSlot == empty) {
            insetEffectSlot = new InsetScriptEffect(insetScript, webViewState, null);
            composer.l0(insetEffectSlot);
        }
        y2.e_2 insetEffect = (y2.e_2) insetEffectSlot;
        composer.t(false);
        D.u.f(webView, insetScript, insetEffect, composer);
        P.o_2 modifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.c, background, V.D_2.a);
        composer.Z(-759275976);
        // The factory is rebuilt only if one of the six wrapped values differs. The WebView and
        // back-flag holders are captured too, but they are created once and need no check.
        boolean factoryChanged = composer.g(selectionHandlerState) | composer.g(screenState) | composer.g(insetScriptState) | composer.g(appearanceState) | composer.g(onAppearanceState) | composer.g(onUnavailableState);
        Object factorySlot = composer.P();
        if (factoryChanged || factorySlot == empty) {
            factorySlot = new D.C0_2(webViewState, selectionHandlerState, screenState, insetScriptState, appearanceState, onAppearanceState, backEnabledState, onUnavailableState);
            composer.l0(factorySlot);
        }
        y2.c_2 factory = (y2.c_2) factorySlot;
        composer.t(false);
        composer.Z(-759109798);
        Object releaseSlot = composer.P();
        if (releaseSlot == empty) {
            // Kind 0 of WebViewStateCallback gets both holders, so the release step can reach the
            // same WebView and flag as the factory.
            releaseSlot = new WebViewStateCallback(webViewState, backEnabledState, 0);
            composer.l0(releaseSlot);
        }
        y2.c_2 onRelease = (y2.c_2) releaseSlot;
        composer.t(false);
        // The ClientCallback captures the raw state, not its wrapper, so each pass supplies a
        // callback holding the state of that pass.
        H0.l_2.a(factory, modifier, null, onRelease, new ClientCallback(0, state), composer, 3072);
        D.x0_2 scope = composer.x();
        // When a restart scope exists, it reruns ChegaScreen with exactly the arguments of this
        // call.
        if (scope != null) {
            scope.d = new ComposableRestart(state, selectionHandler, appearance, onAppearance, onUnavailable, changed, 2);
        }
    }

    /**
     * Equal ids always produce equal hashes, so the page can match selectedServerId against server
     * entries without receiving raw ids. The 32-byte digest encodes to 44 URL-safe characters,
     * including one '=' of padding.
     */
    public static final String hashServerId(String id) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = id.getBytes(H2.a_2.a);
            // URL-safe Base64 of the SHA-256 digest, on one line.
            return Base64.encodeToString(messageDigest.digest(bytes), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Throwable th) {
            // Any failure, including a checked one such as a missing algorithm, is rethrown
            // unchanged rather than wrapped.
            throw ChegaClientBridge.rethrow(th);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable pass through a method that declares
     * none; the return type lets callers write throw before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public static final void syncClient(WebView webView, ScreenState screenState) {
        try {
            // Does nothing unless the WebView is on exactly this address; a null URL compares
            // unequal, so nothing is sent.
            if (Intrinsics.areEqual(webView.getUrl(), "https://chega-ui.invalid/ChegaVPN-client.html")) {
                List<ServerPalette> palettes = ServerPalettes.PALETTES;

                Iterable<ServerRow> servers = screenState.servers;
                ArrayList ids = new ArrayList(l2.m_2.n0(servers));
                for (ServerRow row : servers) {
                    ids.add(row.id);
                }
                // Palettes are assigned for the whole id list in one call, so each server's
                // palette may depend on the other ids.
                LinkedHashMap paletteById = ServerPalettes.assignPalettes(ids);
                JSONArray serverArray = new JSONArray();
                // Stays null when no server id equals the selected id; org.json's put with a null
                // value drops the key, so selectedServerId is then absent.
                String selectedHash = null;
                for (ServerRow server : screenState.servers) {
                    String hashedId = hashServerId(server.id);
                    String id = server.id;
                    if (Intrinsics.areEqual(id, screenState.selectedServerId)) {
                        selectedHash = hashedId;
                    }
                    ServerPalette palette = (ServerPalette) paletteById.get(id);
                    JSONObject serverJson = new JSONObject();
                    JSONObject withId = serverJson.put("id", hashedId);
                    JSONObject withName = withId.put("name", server.name);
                    JSONObject withCity = withName.put("city", server.location);
                    JSONObject withPing = withCity.put("ping", server.ping);
                    // The auto entry always sends the literal auto. Any other server sends the
                    // code looked up from its flag name, or null, and so no countryCode key, when
                    // the flag name is null.
                    String countryCode = "auto";
                    if (!Intrinsics.areEqual(id, "auto")) {
                        String flagName = server.flagName;
                        countryCode = flagName != null ? CountryFlags.findCountryCode(flagName) : null;
                    }

                    JSONObject withCountry = withPing.put("countryCode", countryCode);
                    String wave = null;
                    if (palette != null) {
                        // Masks the int from V.D_2.A to its low 24 bits and prints six lowercase
                        // hex digits, so 0xFF3366CC becomes #3366cc. Without a palette, wave and
                        // glint stay null and are left out.
                        Object[] waveArgs = {Integer.valueOf(V.D_2.A(palette.wave) & 0xFFFFFF)};
                        wave = String.format(Locale.ROOT, "#%06x", Arrays.copyOf(waveArgs, waveArgs.length));
                    }

                    JSONObject withWave = withCountry.put("wave", wave);
                    String glint = null;
                    if (palette != null) {
                        Object[] glintArgs = {Integer.valueOf(V.D_2.A(palette.glint) & 0xFFFFFF)};
                        glint = String.format(Locale.ROOT, "#%06x", Arrays.copyOf(glintArgs, glintArgs.length));
                    }

                    serverArray.put(withWave.put("glint", glint));
                }

                // Connection ordinals 0, 1 and 2 map to idle, connecting and online; any other
                // ordinal throws before anything is sent.
                int connectionOrdinal = screenState.connection.ordinal();
                String phase;
                if (connectionOrdinal == 0) {
                    phase = "idle";
                } else if (connectionOrdinal == 1) {
                    phase = "connecting";
                } else {
                    if (connectionOrdinal != 2) {
                        throw new A1.x_2(0);
                    }
                    phase = "online";
                }
                JSONObject withPhase = new JSONObject().put("phase", phase);
                int protocolOrdinal = screenState.protocol.ordinal();
                String protocol;
                if (protocolOrdinal == 0) {
                    protocol = "vless";
                } else if (protocolOrdinal == 1) {
                    protocol = "awg";
                } else {
                    if (protocolOrdinal != 2) {
                        throw new A1.x_2(0);
                    }
                    protocol = "telegram";
                }

                JSONObject withProtocol = withPhase.put("protocol", protocol);
                String route;
                // Only RouteMode.Selected sends selected; every other route value sends all.
                if (screenState.route == RouteMode.Selected) {
                    route = "selected";
                } else {
                    route = "all";
                }

                // As with the earlier keys, a null ip or hint is dropped from the payload rather
                // than sent as null.
                JSONObject payload = withProtocol.put("route", route).put("servers", serverArray).put("selectedServerId", selectedHash).put("ip", screenState.ip).put("download", screenState.download).put("upload", screenState.upload).put("appCount", screenState.selectedApps).put("hasSubscription", screenState.hasSubscription).put("hint", screenState.hint);
                String str = payload.toString();
                // quote turns the JSON into a JavaScript string literal for JSON.parse. The
                // optional chaining makes the call a no-op while window.chegaClient is undefined,
                // and the script's result is ignored.
                webView.evaluateJavascript("window.chegaClient?.sync(JSON.parse(" + JSONObject.quote(str) + "))", null);
            }
        } catch (Throwable th) {
            throw ChegaClientBridge.rethrow(th);
        }
    }
}
