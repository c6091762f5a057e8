/*
 * Performs one small write to a single state holder, picked by kind, and always returns Unit. The
 * type held depends on the kind: Boolean for 0, 1, 2, 5 and 6, a Number for 8 and a WebView for 7,
 * so each caller must pair the kind with a holder of the matching type or the cast fails.
 */
package app.main;

import D.g0_2;

import android.webkit.WebView;

import app.update.VpnScreen;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class FlagUpdateLambda
extends Lambda
implements Function0 {
public final g0_2 flag;
public final int kind;

public FlagUpdateLambda(g0_2 mutableState, int n) {
super(0);
this.kind = n;
this.flag = mutableState;
}

public final Object invoke() {
Boolean bl;
switch (this.kind) {
default: {
this.flag.setValue(null);
return Unit.INSTANCE;
}
case 9: {
this.flag.setValue(null);
return Unit.INSTANCE;
}
case 8: {
// Counter step: a stored 3 becomes 4, and a null holder throws on intValue.
this.flag.setValue(((Number)this.flag.getValue()).intValue() + 1);
return Unit.INSTANCE;
}
case 7: {
WebView webView = (WebView)this.flag.getValue();
if (webView == null) return Unit.INSTANCE;
// The ?. in the script makes the call a no-op when window.chegaClient is undefined, and a null
// holder skips it entirely.
webView.evaluateJavascript("window.chegaClient?.backToVpn()", null);
return Unit.INSTANCE;
}
case 6: {
bl = Boolean.TRUE;
this.flag.setValue(bl);
return Unit.INSTANCE;
}
case 5: {
bl = Boolean.FALSE;
this.flag.setValue(bl);
return Unit.INSTANCE;
}
case 4: {
VpnScreen.setExpanded(this.flag, false);
return Unit.INSTANCE;
}
case 3: {
VpnScreen.setExpanded(this.flag, true);
return Unit.INSTANCE;
}
case 2: {
bl = Boolean.FALSE;
this.flag.setValue(bl);
return Unit.INSTANCE;
}
case 1: {
bl = Boolean.FALSE;
this.flag.setValue(bl);
return Unit.INSTANCE;
}
case 0: {
bl = Boolean.TRUE;
this.flag.setValue(bl);
}
}
return Unit.INSTANCE;
}
}
