/*
 * Keeps the arguments of a home-screen call and, when invoked with a composer, calls
 * VpnUiHelpers.vpnHomeScreen again with those same captured values.
 */
package app.settings;

import app.vpn.ui.VpnUiHelpers;

import app.update.UiState;
import app.chega.tunnel.ConnectionState;
import app.update.AppConfig;

public final class ConfigIndexLambda extends z2.i_2 implements y2.e_2 {
    public final UiState ui;
    public final ConnectionState status;
    public final ScreenCallbacks callbacks;
    public final int index;
    public final AppConfig appearance;
    public final y2.c_2 onAppearanceChange;
    public final int changed;

    public ConfigIndexLambda(UiState ui, ConnectionState status, ScreenCallbacks callbacks, int index, AppConfig appearance, y2.c_2 onAppearanceChange, int changed) {
        super(2);
        this.ui = ui;
        this.status = status;
        this.callbacks = callbacks;
        this.index = index;
        this.appearance = appearance;
        this.onAppearanceChange = onAppearanceChange;
        this.changed = changed;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        // The second argument must be a Number, but its value is read and dropped. Only the
        // captured changed flags reach the callee: for example 6 becomes 7 before D.u.V.
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        // index is forwarded unchanged. Only the flags get bit 0 set.
        VpnUiHelpers.vpnHomeScreen(this.ui, this.status, this.callbacks, this.index, this.appearance, this.onAppearanceChange, composer, D.u.V(this.changed | 1));
        return k2.k_2.a;
    }
}
