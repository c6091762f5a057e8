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

/**
 * One class serves two screens. kind selects which one, and the meaning of each field depends on
 * the constructor that set it.
 */
public final class ScreenContentLambda extends z2.i_2 implements y2.e_2 {
    public final int kind;
    public final Object onBack;
    public final Object $onChange;
    public final Object $state;
    public final Object $onSort;
    public final y2.c_2 $onSave;
    public final k2.a_2 $onConfirm;
    public final y2.a_2 onReset;
    public final y2.a_2 $onClear;
    public final k2.a_2 $onSelect;
    public final Object $onDismiss;
    public final int $$changed;

    /**
     * Sets kind 0 (app selection). The argument order must match the casts in case 0 of j.
     */
    public ScreenContentLambda(List list, Set set, List list2, SplitTunnelMode splitTunnelMode, ModifierFunction modifierFunction, ModifierFunction modifierFunction2, b.Callback callback, DebugMenuAction debugMenuAction, ModifierFunction modifierFunction3, AppConfig appConfig, int i) {
        super(2);
        this.kind = 0;
        this.onBack = list;
        this.$onChange = set;
        this.$state = list2;
        this.$onSort = splitTunnelMode;
        this.$onSave = modifierFunction;
        this.$onConfirm = modifierFunction2;
        this.onReset = callback;
        this.$onClear = debugMenuAction;
        this.$onSelect = modifierFunction3;
        this.$onDismiss = appConfig;
        this.$$changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        // Any kind other than 0 takes the login branch.
        switch (this.kind) {
            case 0:
                D.s_2 composer = (D.s_2) obj;
                ((Number) obj2).intValue();
                // The stored flags are passed on with bit 0 set.
                int changed = D.u.V(this.$$changed | 1);
                // A field holding a different type than expected here fails with
                // ClassCastException, and only when the lambda runs.
                VpnUtils.AppSelectionScreen((List) this.onBack, (Set) this.$onChange, (List) this.$state, (SplitTunnelMode) this.$onSort, (ModifierFunction) this.$onSave, (ModifierFunction) this.$onConfirm, (b.Callback) this.onReset, (DebugMenuAction) this.$onClear, (ModifierFunction) this.$onSelect, (AppConfig) this.$onDismiss, composer, changed);
                return k2.k_2.a;
            default:
                D.s_2 composer2 = (D.s_2) obj;
                ((Number) obj2).intValue();
                int changed2 = D.u.V(this.$$changed | 1);
                // In this branch the fields hold different types, so each cast follows the second
                // constructor and not the field name.
                LoginScreen.LoginContent((UiState) this.onBack, (ConnectionState) this.$state, (ActivityUpdateLambda) this.onReset, (ModifierFunction) this.$onSave, (b.Callback) this.$onClear, (b.Callback) this.$onChange, (StringPairForwarder) this.$onSort, (DebugMenuAction) this.$onConfirm, (DebugMenuAction) this.$onSelect, (ActivityUpdateLambda) this.$onDismiss, composer2, changed2);
                return k2.k_2.a;
        }
    }

    /**
     * Sets kind 1 (login). onBack holds the UiState and onReset the first ActivityUpdateLambda.
     */
    public ScreenContentLambda(UiState uiState, ConnectionState connectionState, ActivityUpdateLambda activityUpdateLambda, ModifierFunction modifierFunction, b.Callback callback, b.Callback callback2, StringPairForwarder stringPairForwarder, DebugMenuAction debugMenuAction, DebugMenuAction debugMenuAction2, ActivityUpdateLambda activityUpdateLambda2, int i) {
        super(2);
        this.kind = 1;
        this.onBack = uiState;
        this.$state = connectionState;
        this.onReset = activityUpdateLambda;
        this.$onSave = modifierFunction;
        this.$onClear = callback;
        this.$onChange = callback2;
        this.$onSort = stringPairForwarder;
        this.$onConfirm = debugMenuAction;
        this.$onSelect = debugMenuAction2;
        this.$onDismiss = activityUpdateLambda2;
        this.$$changed = i;
    }
}
