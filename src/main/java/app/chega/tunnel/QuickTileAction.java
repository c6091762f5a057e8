/*
 * Handles each value passed to l and returns k2.k_2.a. The constructor fixes the variant: the
 * scope-and-context constructor gives 0, and the context-only one gives 1. The scope argument is
 * not stored.
 */
package app.chega.tunnel;

import kotlin.ResultKt;
import android.content.ComponentName;
import android.content.Context;
import android.service.quicksettings.TileService;

import com.zenmefen.vpn.vpn.VpnQuickTileService;

import app.widget.WidgetController;
import app.widget.WidgetUpdater;

/**
 Вариант 0 просит систему обновить плитку быстрых настроек при смене состояния;
 иначе не чаще раза в 2 секунды обновляет виджет при смене скорости.
 */
public final class QuickTileAction implements L2.f_2 {
    public final int variant;
    public final Context appContext;

    public QuickTileAction(I2.B_2 scope, Context context) {
        this.variant = 0;
        this.appContext = context;
    }

    public QuickTileAction(Context context) {
        this.variant = 1;
        this.appContext = context;
    }

    @Override
    public final Object l(Object obj, p2.d_2 completion) {
        switch (this.variant) {
            case 0:
                ConnectionState connectionState = (ConnectionState) obj;
                Context context = this.appContext;
                try {
                    // The emitted state itself is not read. Any failure of the request is
                    // swallowed, so l still returns normally.
                    TileService.requestListeningState(context, new ComponentName(context, (Class<?>) VpnQuickTileService.class));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return k2.k_2.a;
            default:
                TunnelSpeed tunnelSpeed = (TunnelSpeed) obj;
                long now = System.currentTimeMillis();
                // The throttle uses the static WidgetController.lastCheckTime, shared by every
                // instance. With the last refresh at 10000 ms, a value at 11500 is dropped, while
                // one at 12000 refreshes and stores 12000. Dropped values are never replayed.
                if (now - WidgetController.lastCheckTime >= 2000) {
                    WidgetController.lastCheckTime = now;
                    Context context2 = this.appContext;
                    z2.h_2.d(context2, "$app");
                    WidgetUpdater.refresh(context2);
                }
                return k2.k_2.a;
        }
    }
}
