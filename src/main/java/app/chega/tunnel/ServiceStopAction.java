package app.chega.tunnel;

import com.zenmefen.vpn.vpn.ChegaVpnService;
import com.zenmefen.vpn.vpn.VpnWidgetProvider;

import flow.MutableStateFlow;

/** Вариант 0 останавливает туннель сервиса и сбрасывает состояние, если сессия не сменилась. */
public final class ServiceStopAction extends z2.i_2 implements y2.a_2 {
    public final int variant;
    public final Object kind;
    public final int v;

    public ServiceStopAction(int i, int i2, Object obj) {
        super(0);
        this.variant = i2;
        this.kind = obj;
        this.v = i;
    }

    @Override
    public final Object a() {
        int i = this.v;
        Object objT = this.kind;
        int i2 = this.variant;
        switch (i2) {
            case 0:
                ChegaVpnService chegaVpnService = (ChegaVpnService) objT;
                // Stopping and resetting run under the service lock.
                synchronized (chegaVpnService) {
                    try {
                        chegaVpnService.backend.stop();
                    } catch (Throwable th) {
                        app.util.AppUtils.createFailure(th);
                    }
                    // State is reset only if generation still equals the value captured for this
                    // action, so stopping an older session leaves a newer one alone.
                    if (i == chegaVpnService.generation) {
                        chegaVpnService.onSessionStopped(i);
                        MutableStateFlow state = VpnStateHolder.stateFlow;
                        VpnStateHolder.updateState(IdleState.INSTANCE, null);
                        VpnWidgetProvider.callbacks.updateWidgets(chegaVpnService);
                    }
                }
                return k2.k_2.a;
            default:
                return ((s0.w_2) ((E.F_2) objT).e).f(i);
        }
    }
}
