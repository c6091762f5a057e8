/*
 * Turns user choices on a settings screen into calls on ScreenCallbacks. A protocol becomes a
 * ProxyKind for onTab, a filter mode becomes a SplitTunnelMode for onMode, and an id becomes a
 * Telegram proxy, the auto choice or a server. For ids, the mode fixed at construction decides
 * whether names or items is searched.
 */
package app.settings;

import app.proxy.ProxyKind;
import app.proxy.ServerItem;
import app.proxy.SplitTunnelMode;
import app.proxy.TelegramProxy;

import app.update.AppFilterMode;
import app.update.ProtocolChoice;
import app.update.UiState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SelectionHandler {
    public final ScreenCallbacks callbacks;
    public final ProtocolChoice mode;
    /**
     * Read by id only in Telegram mode; its values must be TelegramProxy.
     */
    public final Map names;
    /**
     * Searched by getHost() outside Telegram mode; its elements must be ServerItem.
     */
    public final List items;
    public final UiState config;

    public SelectionHandler(ScreenCallbacks screenCallbacks, ProtocolChoice mode, Map names, ArrayList items, UiState uiState) {
        this.callbacks = screenCallbacks;
        this.mode = mode;
        this.names = names;
        this.items = items;
        this.config = uiState;
    }

    public final void selectProtocol(ProtocolChoice protocol) {
        y2.c_2 onTab = this.callbacks.onTab;
        ProxyKind kind;
        // Relies on ProtocolChoice declaration order: ordinals 0, 1 and 2 become Vless, AmneziaWg
        // and Telegram. Reordering the enum changes the mapping, and any other ordinal throws
        // before onTab is called.
        switch (protocol.ordinal()) {
            case 0:
                kind = ProxyKind.Vless;
                break;
            case 1:
                kind = ProxyKind.AmneziaWg;
                break;
            case 2:
                kind = ProxyKind.Telegram;
                break;
            default:
                throw new A1.x_2(0);
        }
        onTab.k(kind);
    }

    public final void setAppFilterMode(AppFilterMode mode) {
        // Only Selected maps to OnlySelected; any other value, null included, gives
        // ExceptSelected.
        this.callbacks.onMode.k(mode == AppFilterMode.Selected ? SplitTunnelMode.OnlySelected : SplitTunnelMode.ExceptSelected);
    }

    public final void selectItem(String id) {
        z2.h_2.e(id, "id");
        // In Telegram mode an id missing from names, "auto" included, triggers no callback.
        if (this.mode == ProtocolChoice.Telegram) {
            TelegramProxy telegramProxy = (TelegramProxy) this.names.get(id);
            if (telegramProxy != null) {
                this.callbacks.onOpenTelegramProxy.k(telegramProxy);
                return;
            }
            return;
        }
        // This check comes before the search, so a server whose host is "auto" can never be
        // selected here.
        if (id.equals("auto")) {
            this.callbacks.onSelectAuto.a();
            return;
        }
        // Find the server whose id matches
        Iterator it = this.items.iterator();
        Object obj;
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (z2.h_2.a(((ServerItem) obj).getHost(), id)) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        // The first item that passes the check wins; with no match, onSelect is not called.
        ServerItem serverItem = (ServerItem) obj;
        if (serverItem != null) {
            this.callbacks.onSelect.k(serverItem);
        }
    }
}
