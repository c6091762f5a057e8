package app.settings;

import app.vpn.ui.VpnUiHelpers;

import app.update.UiState;
import app.chega.tunnel.ConnectionState;
import app.update.AppConfig;

/**
 * Stores the arguments of a vpnHomeScreen call so that it can be re-run with the same values.
 */
public final class ConfigIndexLambda extends z2.i_2 implements y2.e_2 {
    public final UiState $config;
    public final ConnectionState $state;
    public final ScreenCallbacks $callbacks;
    public final int $index;
    public final AppConfig $modifier;
    public final y2.c_2 $onClick;
    public final int $$changed;

    public ConfigIndexLambda(UiState uiState, ConnectionState connectionState, ScreenCallbacks screenCallbacks, int i, AppConfig appConfig, y2.c_2 function1, int i2) {
        super(2);
        this.$config = uiState;
        this.$state = connectionState;
        this.$callbacks = screenCallbacks;
        this.$index = i;
        this.$modifier = appConfig;
        this.$onClick = function1;
        this.$$changed = i2;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        int i = this.$$changed;
        // $index is forwarded unchanged. Only the flags get bit 0 set.
        VpnUiHelpers.vpnHomeScreen(this.$config, this.$state, this.$callbacks, this.$index, this.$modifier, this.$onClick, composer, D.u.V(i | 1));
        return k2.k_2.a;
    }
}
