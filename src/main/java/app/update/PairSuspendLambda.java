/*
 * Pairs a connection state with a server item for a three-argument suspend callback. Each invoke
 * builds a new instance that holds both values and runs its body right away. The body never
 * suspends and returns a kotlin Pair of the state followed by the server.
 */
package app.update;

import app.chega.tunnel.ConnectionState;
import app.proxy.ServerItem;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class PairSuspendLambda extends SuspendLambda implements Function3 {
    /**
     * Set by invoke before invokeSuspend runs, and read only inside invokeSuspend.
     */
    public ConnectionState state;
    public ServerItem server;

    public PairSuspendLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ConnectionState connectionState = (ConnectionState) obj;
        ServerItem serverItem = (ServerItem) obj2;
        Continuation continuation = (Continuation) obj3;
        // A fresh instance per call keeps concurrent invocations from sharing state and server.
        PairSuspendLambda pairSuspendLambda = new PairSuspendLambda(3, continuation);
        pairSuspendLambda.state = connectionState;
        pairSuspendLambda.server = serverItem;
        return pairSuspendLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Fails fast if resumed with a failure result, before the pair is built.
        ResultKt.throwOnFailure(obj);
        ConnectionState connectionState = this.state;
        ServerItem serverItem = this.server;
        return new Pair(connectionState, serverItem);
    }
}
