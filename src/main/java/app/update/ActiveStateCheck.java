package app.update;

import app.chega.tunnel.DisconnectedState;
import app.chega.tunnel.ErrorState;
import app.tunnel.TunnelState;
import app.chega.tunnel.UnavailableState;
import app.util.AppUtils;
import k2.Unit;
import kotlin.coroutines.Continuation;
import r2.SuspendLambda;
import y2.Function2;

/**
 * Predicate over a TunnelState: true for disconnected, error or unavailable states. Unlike
 * ConnectedStateCheck, it matches disconnected rather than idle.
 */
public final class ActiveStateCheck extends SuspendLambda implements Function2 {
    public Object value;

    public ActiveStateCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object state, Object completion) {
        Object invokeSuspend = ((ActiveStateCheck) create((TunnelState) state, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return invokeSuspend;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The state travels in `value`, set only here, so invokeSuspend is meaningful only on
        // instances built by create.
        final ActiveStateCheck check = new ActiveStateCheck(2, continuation);
        check.value = value;
        return check;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        TunnelState tunnelState = (TunnelState) this.value;
        // Any other state, including null, gives false.
        return tunnelState instanceof DisconnectedState || tunnelState instanceof ErrorState || tunnelState instanceof UnavailableState;
    }
}
