/*
 * Applies one action to a fixed ServerItem through the activity's MainViewModel. Kinds 0 and 1
 * each write the item into a different slot of a new UiState, and any other kind hands a
 * RemoveItemAction to E_2.s and then calls resetBusy. The view model is fetched again on each
 * invoke rather than stored.
 */
package app.main;

import I2.E_2;
import I2.M_2;

import L2.N_2;

import androidx.lifecycle.Q_2;

import app.proxy.ServerItem;
import app.update.MainViewModel;
import app.update.RemoveItemAction;
import app.update.UiState;

import com.zenmefen.vpn.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ItemActionLambda
extends Lambda
implements Function0 {
public final MainActivity activity;
public final ServerItem item;
public final int kind;

public ItemActionLambda(MainActivity mainActivity, ServerItem serverItem, int n) {
super(0);
this.kind = n;
this.activity = mainActivity;
this.item = serverItem;
}

public final Object invoke() {
Unit unit = Unit.INSTANCE;
MainActivity mainActivity = this.activity;
ServerItem serverItem = this.item;
switch (this.kind) {
default: {
MainViewModel mainViewModel = mainActivity.getViewModel();
Intrinsics.checkNotNullParameter(serverItem, "item");
E_2.s(Q_2.i(mainViewModel), M_2.b, null, new RemoveItemAction(mainViewModel, serverItem, null), 2);
// resetBusy runs as soon as the E_2.s call returns, and nothing here waits on RemoveItemAction.
mainActivity.getViewModel().resetBusy();
break;
}
case 1: {
MainViewModel mainViewModel = mainActivity.getViewModel();
Intrinsics.checkNotNullParameter(serverItem, "item");
N_2 mutableStateFlow;
Object value;
// Retry until the state update is applied atomically
do {
mutableStateFlow = mainViewModel.mutableUiState;
value = mutableStateFlow.getValue();
} while (!mutableStateFlow.i(value, UiState.copy$default((UiState)value, null, null, null, null, null, false, false, null, null, false, null, null, null, null, serverItem, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147463167)));
break;
}
case 0: {
MainViewModel mainViewModel = mainActivity.getViewModel();
Intrinsics.checkNotNullParameter(serverItem, "item");
N_2 mutableStateFlow;
Object value;
// Retry until the state update is applied atomically
do {
mutableStateFlow = mainViewModel.mutableUiState;
value = mutableStateFlow.getValue();
} while (!mutableStateFlow.i(value, UiState.copy$default((UiState)value, null, null, null, null, null, false, false, null, null, false, null, null, null, serverItem, null, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147471359)));
}
}
return unit;
}
}
