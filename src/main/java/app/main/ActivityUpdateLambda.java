/*
 * Runs one of two no-argument actions on the activity, chosen by kind at construction: kinds 0 and
 * 1 pass the held ConnectionState to handleToggle, and any other kind opens a URL taken from the
 * held UiState's config. The state holder is read only when invoke runs, so the action sees the
 * value current at that moment, not the value at creation.
 */
package app.main;

import D.e1_2;
import D.g0_2;

import app.update.UiState;
import app.chega.tunnel.ConnectionState;

import com.zenmefen.vpn.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class ActivityUpdateLambda
extends Lambda
implements Function0 {
public final MainActivity activity;
public final int kind;
public final e1_2 state;

public ActivityUpdateLambda(MainActivity mainActivity, g0_2 mutableState, int n) {
super(0);
this.kind = n;
this.activity = mainActivity;
this.state = mutableState;
}

public final Object invoke() {
Unit unit;
ConnectionState connectionState;
int n = this.kind;
MainActivity mainActivity = this.activity;
e1_2 state = this.state;
switch (n) {
case 0: {
connectionState = (ConnectionState)state.getValue();
MainActivity.handleToggle(mainActivity, connectionState);
unit = Unit.INSTANCE;
break;
}
case 1: {
connectionState = (ConnectionState)state.getValue();
MainActivity.handleToggle(mainActivity, connectionState);
unit = Unit.INSTANCE;
break;
}
default: {
// Fall back to the second address when the first one is blank
String url = ((UiState)state.getValue()).config.primaryUrl;
// isBlank is true for empty or whitespace-only text, so a primaryUrl of three spaces sends
// fallbackUrl to openUrl.
String target = StringsKt.isBlank(url) ? ((UiState)state.getValue()).config.fallbackUrl : url;
MainActivity.openUrl(mainActivity, target);
unit = Unit.INSTANCE;
}
}
return unit;
}
}
