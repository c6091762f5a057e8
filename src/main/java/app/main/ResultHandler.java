/*
 * Receives results for the activity, one handler per kind: an object with field i, a Boolean, two
 * nullable Uris and an object with field a. Each branch checks its inputs, then starts the VPN
 * service or shows a message, connects, hands a coroutine to E_2.s, or forwards text to the
 * activity's stateCallback.
 */
package app.main;

import I2.E_2;

import android.net.Uri;

import androidx.lifecycle.Q_2;

import app.proxy.ServerItem;
import app.update.UiState;
import app.util.VpnUtils;

import com.zenmefen.vpn.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultHandler {
public final MainActivity activity;
public final int kind;

public ResultHandler(MainActivity mainActivity, int n) {
this.kind = n;
this.activity = mainActivity;
}

public final void onResult(Object object) {
switch (this.kind) {
case 0: {
e.b_2 activityResult = (e.b_2)object;
Intrinsics.checkNotNullParameter(this.activity, "this$0");
Intrinsics.checkNotNullParameter(activityResult, "it");
// On -1 the server from findAutoPick is started, and when no server qualifies nothing happens and
// no message is shown. Any other value shows the message below.
if (activityResult.i == -1) {
ServerItem serverItem = ((UiState)this.activity.getViewModel().uiState.i.getValue()).findAutoPick();
if (serverItem != null) {
VpnUtils.startVpnService(this.activity, serverItem.getHost());
}
break;
}
this.activity.getViewModel().showMessage("\u0420\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u0435 VPN \u043d\u0435 \u0432\u044b\u0434\u0430\u043d\u043e");
break;
}
case 1: {
((Boolean)object).booleanValue();
Intrinsics.checkNotNullParameter(this.activity, "this$0");
this.activity.connectVpn();
break;
}
case 2: {
Uri uri = (Uri)object;
Intrinsics.checkNotNullParameter(this.activity, "this$0");
if (uri != null) {
E_2.s(Q_2.g(this.activity), null, null, new FileImportCoroutine(this.activity, uri, null), 3);
}
break;
}
case 3: {
h2.t_2 scanResult = (h2.t_2)object;
Intrinsics.checkNotNullParameter(this.activity, "this$0");
String contents = scanResult.a;
if (contents == null) break;
// Contents longer than 1 MiB are ignored
contents = contents.length() > 0x100000 ? null : contents;
if (contents == null) break;
Function1 callback = this.activity.stateCallback;
if (callback == null) break;
callback.invoke(contents);
break;
}
default: {
Uri uri = (Uri)object;
Intrinsics.checkNotNullParameter(this.activity, "this$0");
if (uri != null) {
E_2.s(Q_2.g(this.activity), null, null, new QrImageDecodeCoroutine(this.activity, uri, null), 3);
}
break;
}
}
}
}
