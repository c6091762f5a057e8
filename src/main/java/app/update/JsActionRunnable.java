/*
 * Carries one parsed page message onto the WebView's thread and turns it into a native action. run
 * first checks that the view still shows the client page. It then reads the current handler and
 * screen state from their holders at run time, not when the message arrived, and switches on the
 * action name. Most actions call a handler callback or set a protocol or filter mode. SelectServer
 * and Theme look up a list entry by id, Screen updates showingServers, and Ready pushes insets,
 * theme and state into the page.
 */
package app.update;

import D.e1_2;

import android.webkit.WebView;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class JsActionRunnable implements Runnable {
    /**
     * Its current URL gates every action, and Ready writes scripts back into it.
     */
    public final WebView client;
    public final e1_2 currentActions;
    public final e1_2 currentState;
    /**
     * Only its action and id fields are read.
     */
    public final JSONObject event;
    public final e1_2 currentInsets;
    public final e1_2 currentAppearance;
    public final e1_2 setAppearance;
    /**
     * Holds a Boolean; the Screen action writes it and reads it back immediately to decide on the
     * callback.
     */
    public final D.g0_2 showingServers;

    public JsActionRunnable(WebView client, D.g0_2 currentActions, D.g0_2 currentState, JSONObject event, D.g0_2 currentInsets, D.g0_2 currentAppearance, D.g0_2 setAppearance, D.g0_2 showingServers) {
        this.client = client;
        this.currentActions = currentActions;
        this.currentState = currentState;
        this.event = event;
        this.currentInsets = currentInsets;
        this.currentAppearance = currentAppearance;
        this.setAppearance = setAppearance;
        this.showingServers = showingServers;
    }

    @Override
    public final void run() {
        WebView webView = this.client;
        Intrinsics.checkNotNullParameter(webView, "$client");
        e1_2 actions = this.currentActions;
        Intrinsics.checkNotNullParameter(actions, "$currentActions");
        e1_2 state = this.currentState;
        Intrinsics.checkNotNullParameter(state, "$currentState");
        JSONObject event = this.event;
        Intrinsics.checkNotNullParameter(event, "$event");
        e1_2 insets = this.currentInsets;
        Intrinsics.checkNotNullParameter(insets, "$currentInsets");
        e1_2 appearance = this.currentAppearance;
        Intrinsics.checkNotNullParameter(appearance, "$currentAppearance");
        e1_2 setAppearance = this.setAppearance;
        Intrinsics.checkNotNullParameter(setAppearance, "$setAppearance");
        D.g0_2 showingServers = this.showingServers;
        Intrinsics.checkNotNullParameter(showingServers, "$showingServers$delegate");
        // Page actions are only honoured while the bundled client page is loaded.
        if (Intrinsics.areEqual(webView.getUrl(), "https://app-ui.example/ChegaVPN-client.html")) {
            app.settings.SelectionHandler handler = (app.settings.SelectionHandler) actions.getValue();
            ScreenState screen = (ScreenState) state.getValue();
            // A missing action field comes back from optString as an empty string, which matches
            // no case, so nothing happens.
            String action = event.optString("action");
            if (action != null) {
                // Shared by the two lookups below; it stays null when nothing matches, and only
                // one case runs per message.
                Object match = null;
                // The hash picks a case and the equals inside it confirms the name, so a different
                // string with the same hash does nothing.
                switch (action.hashCode()) {
                    case -2103642241:
                        if (action.equals("SelectServer")) {
                            String id = event.optString("id");
                            Iterator iterator = screen.servers.iterator();
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                // The page sees servers only by hashed id, so each server's id is
                                // hashed with hashServerId and compared. The first match wins and
                                // the handler receives its raw id; an unmatched id is ignored.
                                if (ChegaClientBridge.hashServerId(((ServerRow) next).id).equals(id)) {
                                    match = next;
                                    break;
                                }
                            }
                            ServerRow serverRow = (ServerRow) match;
                            if (serverRow != null) {
                                handler.selectItem(serverRow.id);
                            }
                        }
                        break;
                    case -1823822708:
                        if (action.equals("Screen")) {
                            // Any id other than "servers" sets the flag to false, so "home" hides
                            // the list and calls nothing; only "servers" also fires the serverList
                            // callback.
                            showingServers.setValue(Boolean.valueOf(Intrinsics.areEqual(event.optString("id"), "servers")));
                            if (((Boolean) showingServers.getValue()).booleanValue()) {
                                handler.callbacks.serverList.invoke();
                                break;
                            }
                        }
                        break;
                    case -1590706227:
                        if (action.equals("SelectedApps")) {
                            handler.setAppFilterMode(AppFilterMode.Selected);
                            break;
                        }
                        break;
                    case -1295823583:
                        if (action.equals("Telegram")) {
                            // Telegram, Bot and Site each open the matching configured link
                            // through urlOpener.
                            handler.callbacks.urlOpener.invoke(handler.config.links.telegram);
                            break;
                        }
                        break;
                    case -836557743:
                        if (action.equals("NetworkSettings")) {
                            handler.callbacks.network.invoke();
                            break;
                        }
                        break;
                    case -756644140:
                        if (action.equals("ExceptRussia")) {
                            handler.setAppFilterMode(AppFilterMode.ExceptRussia);
                            break;
                        }
                        break;
                    case -229402760:
                        if (action.equals("RefreshSubscription")) {
                            handler.callbacks.subscriptions.invoke();
                            break;
                        }
                        break;
                    case 66257:
                        if (action.equals("Awg")) {
                            // Awg selects Protocol.Amnezia, while Vless and TelegramProxy below
                            // both select Protocol.Reality.
                            handler.selectProtocol(Protocol.Amnezia);
                            break;
                        }
                        break;
                    case 66983:
                        if (action.equals("Bot")) {
                            handler.callbacks.urlOpener.invoke(handler.config.links.bot);
                            break;
                        }
                        break;
                    case 2047634:
                        if (action.equals("Apps")) {
                            handler.callbacks.apps.invoke();
                            break;
                        }
                        break;
                    case 2487698:
                        if (action.equals("Ping")) {
                            handler.callbacks.ping.invoke();
                            break;
                        }
                        break;
                    case 2577255:
                        if (action.equals("Site")) {
                            handler.callbacks.urlOpener.invoke(handler.config.links.site);
                            break;
                        }
                        break;
                    case 78834051:
                        if (action.equals("Ready")) {
                            // The insets holder already holds a script string, which runs as is.
                            // The theme id goes through JSONObject.quote so it lands as an escaped
                            // JS string literal. syncClient then sends the screen state that was
                            // read at the start of run.
                            webView.evaluateJavascript((String) insets.getValue(), null);
                            webView.evaluateJavascript("window.chegaClient?.setTheme(" + JSONObject.quote(((Appearance) appearance.getValue()).id) + ")", null);
                            ChegaClientBridge.syncClient(webView, screen);
                            break;
                        }
                        break;
                    case 80774569:
                        if (action.equals("Theme")) {
                            Iterator iterator = Appearance.themes.iterator();
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                // Compares the id with each known theme; an unknown id leaves
                                // match null and the appearance unchanged.
                                if (Intrinsics.areEqual(((Appearance) next).id, event.optString("id"))) {
                                    match = next;
                                    break;
                                }
                            }
                            Appearance selectedAppearance = (Appearance) match;
                            if (selectedAppearance != null) {
                                ((Function1) setAppearance.getValue()).invoke(selectedAppearance);
                                break;
                            }
                        }
                        break;
                    case 82740975:
                        if (action.equals("Vless")) {
                            handler.selectProtocol(Protocol.Reality);
                            break;
                        }
                        break;
                    case 381043058:
                        if (action.equals("ToggleConnection")) {
                            handler.callbacks.connection.invoke();
                            break;
                        }
                        break;
                    case 825334221:
                        if (action.equals("TelegramProxy")) {
                            handler.selectProtocol(Protocol.Reality);
                            break;
                        }
                        break;
                    case 1420358718:
                        if (action.equals("AddSubscription")) {
                            handler.callbacks.subscriptionAdd.invoke();
                            break;
                        }
                        break;
                    case 1654968689:
                        if (action.equals("ManageSubscriptions")) {
                            handler.callbacks.manageSubscriptions.invoke();
                            break;
                        }
                        break;
                }
            }
        }
    }
}
