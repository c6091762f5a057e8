/*
 * Bundles a screen's event handlers into one immutable object, so that a single reference can be
 * handed to screens and to SelectionHandler. The parameters have concrete types such as
 * ActivityUpdateLambda, b.Callback, ModifierFunction, DebugMenuAction and StateSetterRef. The
 * fields use the wider y2.a_2 and y2.c_2 types, which SelectionHandler invokes with a() and
 * k(...).
 */
package app.settings;

import I2.ModifierFunction;

import app.main.ActivityUpdateLambda;
import app.main.DebugMenuAction;
import app.main.StateSetterRef;

public final class ScreenCallbacks {
    public final y2.a_2 onConnect;
    public final y2.a_2 onAdd;
    public final y2.a_2 onExclusions;
    /**
     * Receives the ServerItem that SelectionHandler.selectItem finds by host.
     */
    public final y2.c_2 onSelect;
    public final y2.c_2 onMenu;
    public final y2.a_2 onRefresh;
    public final y2.a_2 onPing;
    public final y2.c_2 onOpenUrl;
    /**
     * Receives the TelegramProxy looked up by id in Telegram mode.
     */
    public final y2.c_2 onOpenTelegramProxy;
    /**
     * Receives the ProxyKind mapped from the chosen ProtocolChoice.
     */
    public final y2.c_2 onTab;
    /**
     * Receives a SplitTunnelMode, either OnlySelected or ExceptSelected.
     */
    public final y2.c_2 onMode;
    public final y2.a_2 onSubscriptions;
    public final y2.a_2 onVersion;
    public final y2.a_2 onCopyLog;
    public final y2.a_2 onNetworkSettings;
    /**
     * Called with no argument when the id "auto" is chosen outside Telegram mode.
     */
    public final y2.a_2 onSelectAuto;
    public final y2.a_2 onServersOpened;

    public ScreenCallbacks(ActivityUpdateLambda onConnect, b.Callback onAdd, b.Callback onExclusions, ModifierFunction onSelect, ModifierFunction onMenu, DebugMenuAction onRefresh, StateSetterRef onPing, ModifierFunction onOpenUrl, ModifierFunction onOpenTelegramProxy, ModifierFunction onTab, ModifierFunction onMode, b.Callback onSubscriptions, DebugMenuAction onVersion, DebugMenuAction onCopyLog, ModifierFunction onConnectStyle, y2.a_2 onNetworkSettings, b.Callback onSelectAuto, b.Callback onServersOpened) {
        // onNetworkSettings is the only argument passed to z2.h_2.e, together with its name as
        // text, before any field is set.
        z2.h_2.e(onNetworkSettings, "onNetworkSettings");
        // onConnectStyle is taken but not kept.
        this.onConnect = onConnect;
        this.onAdd = onAdd;
        this.onExclusions = onExclusions;
        this.onSelect = onSelect;
        this.onMenu = onMenu;
        this.onRefresh = onRefresh;
        this.onPing = onPing;
        this.onOpenUrl = onOpenUrl;
        this.onOpenTelegramProxy = onOpenTelegramProxy;
        this.onTab = onTab;
        this.onMode = onMode;
        this.onSubscriptions = onSubscriptions;
        this.onVersion = onVersion;
        this.onCopyLog = onCopyLog;
        this.onNetworkSettings = onNetworkSettings;
        this.onSelectAuto = onSelectAuto;
        this.onServersOpened = onServersOpened;
    }
}
