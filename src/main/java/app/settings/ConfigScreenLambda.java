package app.settings;

import app.vpn.ui.VpnUiHelpers;

import app.update.UiState;
import app.chega.tunnel.ConnectionState;
import app.update.AppConfig;

/**
 * Stores the arguments of a renderMainScreen call so that it can be re-run with the same values.
 */
public final class ConfigScreenLambda extends z2.i_2 implements y2.e_2 {
    public final UiState $config;
    public final ConnectionState $state;
    public final C.b_2 $settings;
    public final ScreenCallbacks $callbacks;
    public final AppConfig $modifier;
    public final y2.c_2 $onClick;
    public final int $$changed;
    public final int $$default;

    public ConfigScreenLambda(UiState uiState, ConnectionState connectionState, C.b_2 settings, ScreenCallbacks screenCallbacks, AppConfig appConfig, y2.c_2 function1, int i, int i2) {
        super(2);
        this.$config = uiState;
        this.$state = connectionState;
        this.$settings = settings;
        this.$callbacks = screenCallbacks;
        this.$modifier = appConfig;
        this.$onClick = function1;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        int i = this.$$default;
        // $$changed is passed in the position before the composer. $$default, with bit 0 set, is
        // the last argument.
        VpnUiHelpers.renderMainScreen(this.$config, this.$state, this.$settings, this.$callbacks, this.$modifier, this.$onClick, this.$$changed, composer, D.u.V(i | 1));
        return k2.k_2.a;
    }
}
