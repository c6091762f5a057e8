/*
 * One-argument setter that writes into a single state holder, chosen by kind, and returns Unit.
 * Kinds 0, 2 to 7, 9 and 11 reject null and store the argument unchanged. Kind 8 unboxes a Boolean
 * first, kind 1 stores a copy of a Configuration, kind 10 keeps the first 60 chars, and kind 12
 * maps an enum ordinal to a Boolean. Any other kind keeps up to six digits.
 */
package app.main;

import D.g0_2;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class StateUpdateLambda
extends Lambda
implements Function1 {
public final int kind;
public final g0_2 state;

public StateUpdateLambda(g0_2 mutableState, int n) {
super(1);
this.kind = n;
this.state = mutableState;
}

public final Object invoke(Object object) {
boolean bl;
Object object2;
int n = this.kind;
int n2 = 0;
Unit unit = Unit.INSTANCE;
switch (n) {
default: {
String string = (String)object;
Intrinsics.checkNotNullParameter(string, "it");
// Keep only the digits, at most six of them
StringBuilder builder = new StringBuilder();
int length = string.length();
for (; n2 < length; n2++) {
char c = string.charAt(n2);
// ':' directly follows '9' in ASCII, so only 0 to 9 pass and other digit scripts are dropped. The
// input "12-34 56a789" gives "123456789", which take cuts to "123456".
if ('0' <= c && c < ':') {
builder.append(c);
}
}
String digits = builder.toString();
Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
String code = StringsKt.take(digits, 6);
this.state.setValue(code);
break;
}
case 12: {
Intrinsics.checkNotNullParameter(object, "it");
// Ordinals 0, 1 and 2 give true, 3 gives false, and any higher ordinal throws.
switch (((Enum)object).ordinal()) {
default: {
throw new A1.x_2(0);
}
case 3: {
bl = false;
break;
}
case 2: 
case 1: 
case 0: {
bl = true;
}
}
this.state.setValue(bl);
break;
}
case 11: {
Intrinsics.checkNotNullParameter(object, "it");
this.state.setValue(object);
break;
}
case 10: {
Intrinsics.checkNotNullParameter(object, "it");
object2 = StringsKt.take((String)object, 60);
this.state.setValue(object2);
break;
}
case 9: {
Intrinsics.checkNotNullParameter(object, "it");
this.state.setValue(object);
break;
}
case 8: {
((Boolean)object).booleanValue();
this.state.setValue(object);
break;
}
case 7: {
Intrinsics.checkNotNullParameter(object, "it");
this.state.setValue(object);
break;
}
case 6: {
Intrinsics.checkNotNullParameter(object, "it");
this.state.setValue(object);
break;
}
case 5: {
Intrinsics.checkNotNullParameter(object, "it");
this.state.setValue(object);
break;
}
case 4: {
Intrinsics.checkNotNullParameter(object, "it");
this.state.setValue(object);
break;
}
case 3: {
Intrinsics.checkNotNullParameter(object, "it");
this.state.setValue(object);
break;
}
case 2: {
Intrinsics.checkNotNullParameter(object, "it");
this.state.setValue(object);
break;
}
case 1: {
Configuration configuration = (Configuration)object;
// Building a new Configuration from the incoming one keeps the stored value separate from the
// caller's object.
object = new Configuration(configuration);
object2 = AndroidCompositionLocals_androidKt.a;
this.state.setValue(object);
break;
}
case 0: {
Intrinsics.checkNotNullParameter(object, "it");
this.state.setValue(object);
}
}
return unit;
}
}
