/*
 * Loads the server list, forcing a reload when force is set, and returns a Triple of the sorted
 * items, the raw ProfileLoadResult and whether any subscription exists. invoke returns that Triple
 * to the caller.
 */
package app.update;

import app.subscription.ProfileImporter;
import app.data.ProfileLoadResult;
import app.proxy.ServerItem;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadItemsAction extends SuspendLambda implements Function2 {
    public final MainViewModel viewModel;
    public final boolean force;
    public LoadItemsAction(MainViewModel mainViewModel, Continuation continuation, boolean force) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.force = force;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadItemsAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new LoadItemsAction(this.viewModel, continuation, this.force);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MainViewModel mainViewModel = this.viewModel;
        ProfileLoadResult loaded = mainViewModel.container.loadProfiles(this.force);
        ProfileImporter profileImporter = mainViewModel.container;
        // This is checked after loadProfiles, so the flag reflects the stored subscriptions once
        // loading has run.
        boolean hasSubscriptions = !profileImporter.profiles.getSubscriptions().isEmpty();
        List<ServerItem> list = loaded.items;
        if (!hasSubscriptions) {
            // Without subscriptions, the importer's links are combined with the loaded items
            // through l2.k_2.A0, with links as the first argument; with subscriptions, only
            // loaded.items are used.
            list = l2.k_2.A0(profileImporter.getLinks(), list);
        }
        // Sorting uses the comparator D.t_2(6) on whichever list was chosen above.
        List<ServerItem> sorted = l2.k_2.B0(list, new D.t_2(6));
        Boolean subscribed = hasSubscriptions;
        return new Triple(sorted, loaded, subscribed);
    }
}
