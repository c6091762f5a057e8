/*
 * Serializable no-argument function that holds a MainViewModel and asks it to ping servers when
 * invoked. Two instances are equal exactly when their receivers are equal, and hashCode depends
 * only on the receiver, so equal instances hash alike.
 */
package app.main;

import app.update.MainViewModel;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

// Bound reference that calls MainViewModel.pingServers(true)
public final class StateSetterRef
implements Function0, FunctionBase, Serializable {
public final Object receiver;

public StateSetterRef(MainViewModel mainViewModel) {
this.receiver = mainViewModel;
}

public final Object invoke() {
((MainViewModel)this.receiver).pingServers(true);
return Unit.INSTANCE;
}

public final int getArity() {
return 0;
}

public final boolean equals(Object object) {
boolean bl = true;
if (this == object) {
return true;
}
if (!(object instanceof StateSetterRef)) {
return false;
}
StateSetterRef other = (StateSetterRef)object;
// The class comparison is always true, so only the receivers decide the result.
return !Intrinsics.areEqual(this.receiver, other.receiver) || !MainViewModel.class.equals(MainViewModel.class) ? false : bl;
}

public final int hashCode() {
Object receiver = this.receiver;
// A null receiver contributes 0, and the rest of the mix uses fixed constants.
int n = (receiver != null ? receiver.hashCode() : 0) * 31;
return ((((MainViewModel.class.hashCode() + n) * 31 - 388906365) * 31 - 848670974) * 31 + 1237) * 961;
}

public final String toString() {
return z2.t_2.a(this);
}
}
