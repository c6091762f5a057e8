/*
 * Coroutine body that, once resumed, passes a ServiceStartup and then a ConnectionStatusWait to
 * E_2.s in the scope it was created with. create copies the activity into a fresh instance and
 * stores the scope, and invoke runs that fresh instance at once.
 */
package app.main;

import kotlin.ResultKt;
import I2.E_2;


import com.zenmefen.vpn.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class StartupCoroutine
extends SuspendLambda
implements Function2 {
public Object scope;
public final MainActivity activity;

public StartupCoroutine(MainActivity mainActivity, Continuation continuation) {
super(2, continuation);
this.activity = mainActivity;
}

public final Object invoke(Object object, Object object2) {
// A new instance per call gives each run its own scope field, and invoke returns Unit whatever
// invokeSuspend yields.
object = (StartupCoroutine)this.create(object, (Continuation)object2);
object2 = Unit.INSTANCE;
((StartupCoroutine)object).invokeSuspend(object2);
return object2;
}

public final Continuation create(Object object, Continuation continuation) {
StartupCoroutine coroutine = new StartupCoroutine(this.activity, continuation);
coroutine.scope = object;
return coroutine;
}

public final Object invokeSuspend(Object object) {
ResultKt.throwOnFailure(object);
CoroutineScope coroutineScope = (CoroutineScope)this.scope;
E_2.s(coroutineScope, null, null, new ServiceStartup(this.activity, null), 3);
E_2.s(coroutineScope, null, null, new ConnectionStatusWait(this.activity, null), 3);
return Unit.INSTANCE;
}
}
