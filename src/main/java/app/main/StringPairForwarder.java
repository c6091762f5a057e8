package app.main;

import app.update.MainViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class StringPairForwarder
extends z2.f_2
implements Function2 {
public final int kind;

/**
 * The last argument only chooses the branch in invoke. The others are passed on to the superclass
 * in a different order.
 */
public StringPairForwarder(int n, Object object, Class clazz, String string, String string2, int n2, int n3) {
super(n, n2, clazz, object, string, string2);
this.kind = n3;
}

public final Object invoke(Object object, Object object2) {
String string;
String string2;
int n = this.kind;
String first = (String)object;
String second = (String)object2;
switch (n) {
// Both kinds call importConfig with the same two strings. Each must be non-null, or the check
// throws before the call.
default: {
string2 = "p0";
Intrinsics.checkNotNullParameter(first, string2);
string = "p1";
Intrinsics.checkNotNullParameter(second, string);
((MainViewModel)this.j).importConfig(first, second);
break;
}
case 0: {
string2 = "p0";
Intrinsics.checkNotNullParameter(first, string2);
string = "p1";
Intrinsics.checkNotNullParameter(second, string);
((MainViewModel)this.j).importConfig(first, second);
}
}
return Unit.INSTANCE;
}
}
