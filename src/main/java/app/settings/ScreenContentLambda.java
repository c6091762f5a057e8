/*
 * One class serves two screens. Kind 0 redraws VpnUtils.AppSelectionScreen and kind 1 redraws
 * LoginScreen.LoginContent, each with arguments captured at construction. The constructor used
 * fixes kind and what each shared field holds, and j casts those fields back according to kind, so
 * the two must stay in step. Both branches set bit 0 on $$changed and pass it through D.u.V
 * together with the composer given at call time.
 */
package app.settings;

import I2.ModifierFunction;

import app.util.VpnUtils;

import app.proxy.SplitTunnelMode;
import app.update.AppConfig;
import app.update.UiState;
import app.main.ActivityUpdateLambda;
import app.main.DebugMenuAction;
import app.main.StringPairForwarder;
import app.chega.tunnel.ConnectionState;

import java.util.List;
import java.util.Set;

public final class ScreenContentLambda extends z2.i_2 implements y2.e_2 {
    /**
     * Set to 0 by the app-selection constructor and 1 by the login one; j treats any value other
     * than 0 as login.
     */
    public final int kind;
    /**
     * Each shared field holds the first constructor's value, named before "Or", or the login
     * value, named after it. Declared types are wide enough to hold either.
     */
    public final Object appsOrUiState;
    public final Object excludedOrOnCloseAdd;
    public final Object directSuffixesOrStatus;
    public final Object modeOrOnAddCode;
    public final y2.c_2 onModeOrOnSelect;
    public final k2.a_2 onToggleOrOnRefresh;
    public final y2.a_2 onResetOrOnConnect;
    public final y2.a_2 onBackOrOnAdd;
    public final k2.a_2 loadIconOrOnCheckUpdate;
    public final Object appearanceOrOnUpgrade;
    /**
     * Caller's change flags as captured; j adds bit 0, so 4 becomes 5.
     */
    public final int $$changed;

    public ScreenContentLambda(List list, Set set, List list2, SplitTunnelMode splitTunnelMode, ModifierFunction modifierFunction, ModifierFunction modifierFunction2, b.Callback callback, DebugMenuAction debugMenuAction, ModifierFunction modifierFunction3, AppConfig appConfig, int i) {
        super(2);
        // Each app-selection argument goes to the field in the same position, so field order here
        // matches parameter order.
        this.kind = 0;
        this.appsOrUiState = list;
        this.excludedOrOnCloseAdd = set;
        this.directSuffixesOrStatus = list2;
        this.modeOrOnAddCode = splitTunnelMode;
        this.onModeOrOnSelect = modifierFunction;
        this.onToggleOrOnRefresh = modifierFunction2;
        this.onResetOrOnConnect = callback;
        this.onBackOrOnAdd = debugMenuAction;
        this.loadIconOrOnCheckUpdate = modifierFunction3;
        this.appearanceOrOnUpgrade = appConfig;
        this.$$changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The Number argument matters only for its type; a non-Number fails the cast.
                D.s_2 composer = (D.s_2) obj;
                ((Number) obj2).intValue();
                int changed = D.u.V(this.$$changed | 1);
                // These casts mirror the first constructor's parameter types. Login values stored
                // in the fields would fail here, which kind prevents.
                VpnUtils.AppSelectionScreen((List) this.appsOrUiState, (Set) this.excludedOrOnCloseAdd, (List) this.directSuffixesOrStatus, (SplitTunnelMode) this.modeOrOnAddCode, (ModifierFunction) this.onModeOrOnSelect, (ModifierFunction) this.onToggleOrOnRefresh, (b.Callback) this.onResetOrOnConnect, (DebugMenuAction) this.onBackOrOnAdd, (ModifierFunction) this.loadIconOrOnCheckUpdate, (AppConfig) this.appearanceOrOnUpgrade, composer, changed);
                return k2.k_2.a;
            default:
                // Arguments reach LoginContent in the login constructor's parameter order, not in
                // field declaration order.
                D.s_2 composer2 = (D.s_2) obj;
                ((Number) obj2).intValue();
                int changed2 = D.u.V(this.$$changed | 1);
                // In this branch the fields hold different types, so each cast follows the second
                // constructor, which the part of each field name after "Or" names.
                LoginScreen.LoginContent((UiState) this.appsOrUiState, (ConnectionState) this.directSuffixesOrStatus, (ActivityUpdateLambda) this.onResetOrOnConnect, (ModifierFunction) this.onModeOrOnSelect, (b.Callback) this.onBackOrOnAdd, (b.Callback) this.excludedOrOnCloseAdd, (StringPairForwarder) this.modeOrOnAddCode, (DebugMenuAction) this.onToggleOrOnRefresh, (DebugMenuAction) this.loadIconOrOnCheckUpdate, (ActivityUpdateLambda) this.appearanceOrOnUpgrade, composer2, changed2);
                return k2.k_2.a;
        }
    }

    /**
     * Sets kind 1 (login). appsOrUiState holds the UiState and onResetOrOnConnect the first
     * ActivityUpdateLambda.
     */
    public ScreenContentLambda(UiState uiState, ConnectionState connectionState, ActivityUpdateLambda activityUpdateLambda, ModifierFunction modifierFunction, b.Callback callback, b.Callback callback2, StringPairForwarder stringPairForwarder, DebugMenuAction debugMenuAction, DebugMenuAction debugMenuAction2, ActivityUpdateLambda activityUpdateLambda2, int i) {
        // Arguments do not land in field declaration order: connectionState goes to
        // directSuffixesOrStatus and callback2 to excludedOrOnCloseAdd, matching the casts in j.
        super(2);
        this.kind = 1;
        this.appsOrUiState = uiState;
        this.directSuffixesOrStatus = connectionState;
        this.onResetOrOnConnect = activityUpdateLambda;
        this.onModeOrOnSelect = modifierFunction;
        this.onBackOrOnAdd = callback;
        this.excludedOrOnCloseAdd = callback2;
        this.modeOrOnAddCode = stringPairForwarder;
        this.onToggleOrOnRefresh = debugMenuAction;
        this.loadIconOrOnCheckUpdate = debugMenuAction2;
        this.appearanceOrOnUpgrade = activityUpdateLambda2;
        this.$$changed = i;
    }
}
