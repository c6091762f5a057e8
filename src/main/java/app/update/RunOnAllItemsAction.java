/*
 * Starts one ProxyListLoader per server item in the list, and all of them share a single Q2.i_2
 * built from a device-dependent count. The loaders are handed to I2.E_2.s with the scope saved by
 * create, so invoke must go through create before invokeSuspend. invoke discards the result and
 * returns Unit.
 */
package app.update;

import android.app.ActivityManager;

import app.proxy.ServerItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RunOnAllItemsAction extends SuspendLambda implements Function2 {
    public Object scope;
    public final MainViewModel viewModel;
    public final List items;
    public RunOnAllItemsAction(MainViewModel mainViewModel, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.items = arrayList;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        RunOnAllItemsAction runOnAllItemsAction = (RunOnAllItemsAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        runOnAllItemsAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ArrayList arrayList = (ArrayList) this.items;
        RunOnAllItemsAction runOnAllItemsAction = new RunOnAllItemsAction(this.viewModel, arrayList, continuation);
        // The launching scope is kept so invokeSuspend can start child coroutines in it.
        runOnAllItemsAction.scope = scope;
        return runOnAllItemsAction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        MainViewModel mainViewModel = this.viewModel;
        ActivityManager activityManager = mainViewModel.getApplication().getSystemService(ActivityManager.class);
        // Fewer parallel loads on low-RAM devices
        int i = (activityManager == null || !activityManager.isLowRamDevice()) ? 4 : 2;
        int semaphoreInit = Q2.j_2.a;
        Q2.i_2 semaphore = new Q2.i_2(i, 0);
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            // Every loader gets the same Q2.i_2 instance built from that count, not one per item;
            // an empty list starts nothing.
            I2.E_2.s(coroutineScope, null, null, new ProxyListLoader(semaphore, mainViewModel, (ServerItem) it.next(), null), 3);
        }
        return Unit.INSTANCE;
    }
}
