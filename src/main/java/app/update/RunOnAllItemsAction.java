package app.update;

import android.app.ActivityManager;

import app.proxy.ServerItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Launches one ProxyListLoader coroutine per item in the captured scope. It returns without
 * waiting for them.
 */
public final class RunOnAllItemsAction extends r2.i_2 implements y2.e_2 {
    public Object state;
    public final MainViewModel viewModel;
    public final List items;
    public RunOnAllItemsAction(MainViewModel mainViewModel, ArrayList arrayList, p2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.items = arrayList;
    }
    @Override
    public final Object j(Object scope, Object continuation) {
        RunOnAllItemsAction runOnAllItemsAction = (RunOnAllItemsAction) m((I2.B_2) scope, (p2.d_2) continuation);
        k2.k_2 unit = k2.k_2.a;
        runOnAllItemsAction.q(unit);
        return unit;
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 continuation) {
        ArrayList arrayList = (ArrayList) this.items;
        RunOnAllItemsAction runOnAllItemsAction = new RunOnAllItemsAction(this.viewModel, arrayList, continuation);
        // The launching scope is kept so q can start child coroutines in it.
        runOnAllItemsAction.state = scope;
        return runOnAllItemsAction;
    }

    @Override
    public final Object q(Object result) {
        j0.c_2.L(result);
        I2.B_2 coroutineScope = (I2.B_2) this.state;
        MainViewModel mainViewModel = this.viewModel;
        ActivityManager activityManager = mainViewModel.d().getSystemService(ActivityManager.class);
        // Fewer parallel loads on low-RAM devices
        int i = (activityManager == null || !activityManager.isLowRamDevice()) ? 4 : 2;
        int semaphoreInit = Q2.j_2.a;
        Q2.i_2 semaphore = new Q2.i_2(i, 0);
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            I2.E_2.s(coroutineScope, null, null, new ProxyListLoader(semaphore, mainViewModel, (ServerItem) it.next(), null), 3);
        }
        return k2.k_2.a;
    }
}
