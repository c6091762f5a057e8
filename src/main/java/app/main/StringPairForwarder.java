/*
 * Function reference on two Strings that forwards both to importConfig on the MainViewModel held
 * in field j, after rejecting a null in either argument. Every kind takes the same path.
 */
package app.main;

import app.update.MainViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class StringPairForwarder
extends z2.f_2
implements Function2 {
public final int kind;

public StringPairForwarder(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
// Arguments reach the superclass in a different order, with flags second and the receiver fourth.
super(arity, flags, owner, receiver, name, signature);
this.kind = kind;
}

public final Object invoke(Object object, Object object2) {
int n = this.kind;
String first = (String)object;
String second = (String)object2;
switch (n) {
default: {
Intrinsics.checkNotNullParameter(first, "p0");
Intrinsics.checkNotNullParameter(second, "p1");
((MainViewModel)this.j).importConfig(first, second);
break;
}
case 0: {
Intrinsics.checkNotNullParameter(first, "p0");
Intrinsics.checkNotNullParameter(second, "p1");
((MainViewModel)this.j).importConfig(first, second);
}
}
return Unit.INSTANCE;
}
}
