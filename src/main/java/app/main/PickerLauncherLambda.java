/*
 * Stores a caller's one-argument callback on the activity, then starts one of three activity
 * launchers, chosen by kind. Kind 1 and the default kind share stateCallback, so whichever ran
 * last owns it, and ResultHandler's kind 3 passes scanned contents to that field.
 */
package app.main;

import java.util.Arrays;
import java.util.HashMap;

import com.zenmefen.vpn.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PickerLauncherLambda
extends Lambda
implements Function1 {
public final MainActivity activity;
public final int kind;

public PickerLauncherLambda(MainActivity mainActivity, int n) {
super(1);
this.kind = n;
this.activity = mainActivity;
}

public final Object invoke(Object object) {
Function1 callback;
switch (this.kind) {
case 0: {
callback = (Function1)object;
Intrinsics.checkNotNullParameter(callback, "cb");
// Kind 0 keeps its own field, permissionCallback, so it never displaces the stateCallback of the
// other kinds.
this.activity.permissionCallback = callback;
this.activity.importLauncher.B("*/*");
break;
}
case 1: {
callback = (Function1)object;
Intrinsics.checkNotNullParameter(callback, "cb");
this.activity.stateCallback = callback;
h2.u scanOptions = new h2.u();
// Field b gets a one-item list, and map a gets a prompt text plus two flags set to FALSE, before
// the object goes to filePickerLauncher.
scanOptions.b = Arrays.asList(new String[]{"QR_CODE"});
HashMap extras = scanOptions.a;
extras.put("PROMPT_MESSAGE", "\u041d\u0430\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u0430\u043c\u0435\u0440\u0443 \u043d\u0430 QR-\u043a\u043e\u0434");
Boolean disabled = Boolean.FALSE;
extras.put("BEEP_ENABLED", disabled);
extras.put("SCAN_ORIENTATION_LOCKED", disabled);
this.activity.filePickerLauncher.B(scanOptions);
break;
}
default: {
callback = (Function1)object;
Intrinsics.checkNotNullParameter(callback, "cb");
this.activity.stateCallback = callback;
this.activity.linkLauncher.B("image/*");
}
}
return Unit.INSTANCE;
}
}
