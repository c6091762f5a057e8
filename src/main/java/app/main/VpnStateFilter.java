/*
 * Suspend predicate over a UiState: each invoke builds a fresh instance holding the state and
 * returns, as a Boolean, whether loading is false and findAutoPick finds a server.
 */
package app.main;

import kotlin.ResultKt;
import app.update.UiState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class VpnStateFilter
extends SuspendLambda
implements Function2 {
public Object state;

public VpnStateFilter(int n, Continuation continuation) {
super(n, continuation);
}

public final Object invoke(Object object, Object object2) {
return ((VpnStateFilter)this.create((UiState)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
}

public final Continuation create(Object object, Continuation continuation) {
VpnStateFilter filter = new VpnStateFilter(2, continuation);
filter.state = object;
return filter;
}

public final Object invokeSuspend(Object object) {
ResultKt.throwOnFailure(object);
UiState uiState = (UiState)this.state;
// Both parts must hold, so a state still loading yields false even when a server is available.
return !uiState.loading && uiState.findAutoPick() != null;
}
}
