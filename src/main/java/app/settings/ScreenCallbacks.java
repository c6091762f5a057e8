package app.settings;

import I2.ModifierFunction;

import app.main.ActivityUpdateLambda;
import app.main.DebugMenuAction;
import app.main.StateSetterRef;

/**
 * Holds the screen's handlers. The fields are filled strictly by position from the constructor, so
 * the arguments must be kept in that order.
 */
public final class ScreenCallbacks {
    public final y2.a_2 connectState;
    public final y2.a_2 onConnect;
    public final y2.a_2 onDisconnect;
    public final y2.c_2 onImport;
    public final y2.c_2 onExport;
    public final y2.a_2 onRefresh;
    public final y2.a_2 onToggleRouting;
    public final y2.c_2 onAddApp;
    public final y2.c_2 onRemoveApp;
    public final y2.c_2 onSearch;
    public final y2.c_2 onSort;
    public final y2.a_2 onEdit;
    public final y2.a_2 onUpdate;
    public final y2.a_2 onReset;
    public final y2.a_2 onNetworkSettings;
    public final y2.a_2 onLogin;
    public final y2.a_2 onLogout;

    public ScreenCallbacks(ActivityUpdateLambda activityUpdateLambda, b.Callback callback, b.Callback callback2, ModifierFunction modifierFunction, ModifierFunction modifierFunction2, DebugMenuAction debugMenuAction, StateSetterRef stateSetterRef, ModifierFunction modifierFunction3, ModifierFunction modifierFunction4, ModifierFunction modifierFunction5, ModifierFunction modifierFunction6, b.Callback callback3, DebugMenuAction debugMenuAction2, DebugMenuAction debugMenuAction3, ModifierFunction modifierFunction7, y2.a_2 onNetworkSettings, b.Callback callback4, b.Callback callback5) {
        // Only onNetworkSettings goes through this check. The other handlers are stored exactly as
        // given.
        z2.h_2.e(onNetworkSettings, "onNetworkSettings");
        // Field names do not follow parameter types. For example, connectState receives the
        // ActivityUpdateLambda and onToggleRouting receives the StateSetterRef.
        this.connectState = activityUpdateLambda;
        this.onConnect = callback;
        this.onDisconnect = callback2;
        this.onImport = modifierFunction;
        this.onExport = modifierFunction2;
        this.onRefresh = debugMenuAction;
        this.onToggleRouting = stateSetterRef;
        this.onAddApp = modifierFunction3;
        this.onRemoveApp = modifierFunction4;
        this.onSearch = modifierFunction5;
        this.onSort = modifierFunction6;
        this.onEdit = callback3;
        this.onUpdate = debugMenuAction2;
        this.onReset = debugMenuAction3;
        this.onNetworkSettings = onNetworkSettings;
        this.onLogin = callback4;
        this.onLogout = callback5;
    }
}
