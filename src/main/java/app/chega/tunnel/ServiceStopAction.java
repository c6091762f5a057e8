/*
 * Deferred action run through a(). Variant 0 stops the ChegaVpnService session numbered arg; any
 * other variant forwards arg to f on target's field e and returns that result.
 */
package app.chega.tunnel;

import kotlin.ResultKt;
import com.zenmefen.vpn.vpn.ChegaVpnService;
import com.zenmefen.vpn.vpn.VpnWidgetProvider;

/** Вариант 0 останавливает туннель сервиса и сбрасывает состояние, если сессия не сменилась. */
public final class ServiceStopAction extends z2.i_2 implements y2.a_2 {
    public final int variant;
    public final Object target;
    public final int arg;

    public ServiceStopAction(int arg, int variant, Object target) {
        super(0);
        this.variant = variant;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final Object a() {
        int arg = this.arg;
        Object target = this.target;
        switch (this.variant) {
            case 0:
                ChegaVpnService chegaVpnService = (ChegaVpnService) target;
                // Locks the service object for the whole stop, so the backend stop and the
                // generation check happen together under one lock.
                synchronized (chegaVpnService) {
                    try {
                        // The backend is stopped whatever the generation, and its errors are
                        // swallowed.
                        chegaVpnService.backend.stop();
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                    // Only a matching generation resets state. With arg 3 and generation 4, the
                    // backend is still stopped, but onSessionStopped, the idle state and the
                    // widget update are skipped.
                    if (arg == chegaVpnService.generation) {
                        chegaVpnService.onSessionStopped(arg);
                        VpnStateHolder.updateState(IdleState.INSTANCE, null);
                        VpnWidgetProvider.callbacks.updateWidgets(chegaVpnService);
                    }
                }
                return k2.k_2.a;
            default:
                return ((s0.w_2) ((E.F_2) target).e).f(arg);
        }
    }
}
