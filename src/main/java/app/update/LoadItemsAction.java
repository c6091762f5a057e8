package app.update;

import app.subscription.ProfileImporter;
import app.data.ProfileLoadResult;
import app.proxy.CountryResolver;
import app.proxy.ServerItem;

import java.util.List;

/**
 * Loads profiles (force is passed through) and returns a triple: sorted items, the raw load
 * result, and whether any subscription exists.
 */
public final class LoadItemsAction extends r2.i_2 implements y2.e_2 {
    public final MainViewModel viewModel;
    public final boolean force;
    public LoadItemsAction(MainViewModel mainViewModel, p2.d_2 continuation, boolean force) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.force = force;
    }
    @Override
    public final Object j(Object scope, Object continuation) {
        return ((LoadItemsAction) m((I2.B_2) scope, (p2.d_2) continuation)).q(k2.k_2.a);
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 continuation) {
        return new LoadItemsAction(this.viewModel, continuation, this.force);
    }
    @Override
    public final Object q(Object result) {
        j0.c_2.L(result);
        MainViewModel mainViewModel = this.viewModel;
        ProfileLoadResult loaded = mainViewModel.container.loadProfiles(this.force);
        ProfileImporter profileImporter = mainViewModel.container;
        boolean hasSubscriptions = !profileImporter.profiles.getSubscriptions().isEmpty();
        E2.d_2 range = CountryResolver.LTE_PORT_RANGE;
        List<ServerItem> list = loaded.items;
        // Only without any subscription are the stored links combined with the loaded items before
        // sorting.
        if (!hasSubscriptions) {
            list = l2.k_2.A0(profileImporter.getLinks(), list);
        }
        List<ServerItem> sorted = l2.k_2.B0(list, new D.t_2(6));
        Boolean subscribed = hasSubscriptions;
        return new k2.i_2(sorted, loaded, subscribed);
    }
}
