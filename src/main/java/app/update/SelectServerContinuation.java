package app.update;

import I2.CoroutineScope;
import app.proxy.ServerItem;
import app.subscription.ProfileImporter;
import app.util.AppUtils;
import k2.Unit;
import kotlin.coroutines.Continuation;
import r2.SuspendLambda;
import y2.Function2;
import z2.Intrinsics;

/**
 * Coroutine body that renames the stored profile entry for one server item and then reconnects.
 */
public final class SelectServerContinuation extends SuspendLambda implements Function2 {
    public final MainViewModel store;
    public final ServerItem item;
    public final String name;

    public SelectServerContinuation(MainViewModel mainViewModel, ServerItem serverItem, String name, Continuation continuation) {
        super(2, continuation);
        this.store = mainViewModel;
        this.item = serverItem;
        this.name = name;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs a fresh copy bound to the given completion and always returns Unit, whatever
        // invokeSuspend returns.
        SelectServerContinuation continuation = (SelectServerContinuation) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SelectServerContinuation(this.store, this.item, this.name, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the resume value is rethrown before any rename or reconnect.
        AppUtils.throwOnFailure(result);
        ProfileImporter profileImporter = this.store.container;
        ServerItem serverItem = this.item;
        String newName = this.name;
        profileImporter.getClass();
        Intrinsics.checkNotNullParameter(serverItem, "item");
        Intrinsics.checkNotNullParameter(newName, "name");
        // Disabled items skip the rename, but the reconnect below still runs for every item.
        if (serverItem.isEnabled()) {
            profileImporter.profiles.rename(serverItem.getHost(), newName);
        }
        this.store.reconnect(false);
        return Unit.INSTANCE;
    }
}
