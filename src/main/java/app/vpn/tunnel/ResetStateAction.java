/*
 * Suspend action that resets a session. It removes the range from..to from the store and drops its
 * pending value. It then empties the item cache, marks it EMPTY, and calls j() on the session's
 * node when one is attached. invoke builds a fresh copy through create and runs it once with Unit,
 * so each call starts from the captured owner and bounds.
 */
package app.vpn.tunnel;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import state.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import status.Status;
import kotlin.jvm.functions.Function2;

import java.util.LinkedHashMap;

public final class ResetStateAction extends SuspendLambda implements Function2 {
    public final int from;
    public final TunnelSession owner;
    public final int to;

    public ResetStateAction(TunnelSession owner, int from, int to, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.from = from;
        this.to = to;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Whatever invokeSuspend returns is discarded; invoke always hands back Unit.
        ResetStateAction resetStateAction = (ResetStateAction) this.create((MutableState) object, (Continuation) object2);
        Unit unit = Unit.INSTANCE;
        resetStateAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new ResetStateAction(this.owner, this.from, this.to, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ItemCache itemCache;
        // Rethrows if resumed with a failure, before any session state is touched.
        ResultKt.throwOnFailure(object);
        TunnelSession session = this.owner;
        session.store.removeRange(this.from, this.to);
        session.store.pending = null;
        itemCache = session.state;
        ((LinkedHashMap)itemCache.entries).clear();
        itemCache.status = Status.EMPTY;
        itemCache.getClass();
        androidx.compose.ui.node.a_2 node = session.node;
        // With no node attached, the store and cache are still reset; only the node call is
        // skipped.
        if (node != null) {
            node.j();
        }
        return Unit.INSTANCE;
    }
}
