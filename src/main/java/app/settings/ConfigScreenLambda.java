/*
 * Keeps the arguments of a main-screen call, including the window size class and directCount. When
 * invoked with a composer, it calls VpnUiHelpers.renderMainScreen again with those values.
 */
package app.settings;

import app.vpn.ui.VpnUiHelpers;

import app.update.UiState;
import app.chega.tunnel.ConnectionState;
import app.update.AppConfig;

public final class ConfigScreenLambda extends z2.i_2 implements y2.e_2 {
    public final UiState ui;
    public final ConnectionState status;
    public final C.b_2 windowSizeClass;
    public final ScreenCallbacks callbacks;
    public final AppConfig appearance;
    public final y2.c_2 onAppearanceChange;
    public final int directCount;
    public final int changed;

    public ConfigScreenLambda(UiState ui, ConnectionState status, C.b_2 windowSizeClass, ScreenCallbacks callbacks, AppConfig appearance, y2.c_2 onAppearanceChange, int directCount, int changed) {
        super(2);
        this.ui = ui;
        this.status = status;
        this.windowSizeClass = windowSizeClass;
        this.callbacks = callbacks;
        this.appearance = appearance;
        this.onAppearanceChange = onAppearanceChange;
        this.directCount = directCount;
        this.changed = changed;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        // The second argument is cast to Number and its value ignored. The flags come only from
        // the captured changed field: for example 0 becomes 1 before D.u.V.
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        // directCount goes just before the composer; the changed flags, with bit 0 set, go last.
        VpnUiHelpers.renderMainScreen(this.ui, this.status, this.windowSizeClass, this.callbacks, this.appearance, this.onAppearanceChange, this.directCount, composer, D.u.V(this.changed | 1));
        return k2.k_2.a;
    }
}
