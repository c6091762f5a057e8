package app.update;

import app.subscription.ProfileImporter;
import app.model.ConfigServer;
import app.model.LinkServer;
import app.proxy.ServerItem;
import app.proxy.SettingsStore;
import app.storage.ProfileStore;

/**
 * Deletes one server item from storage and clears a selection or last auto pick equal to its host.
 * Then it updates uiState and reconnects.
 */
public final class RemoveItemAction extends r2.i_2 implements y2.e_2 {
    public final MainViewModel viewModel;
    public final ServerItem item;
    public RemoveItemAction(MainViewModel mainViewModel, ServerItem serverItem, p2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.item = serverItem;
    }
    @Override
    public final Object j(Object scope, Object continuation) {
        RemoveItemAction removeItemAction = (RemoveItemAction) m((I2.B_2) scope, (p2.d_2) continuation);
        k2.k_2 unit = k2.k_2.a;
        removeItemAction.q(unit);
        return unit;
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 continuation) {
        return new RemoveItemAction(this.viewModel, this.item, continuation);
    }
    @Override
    public final Object q(Object result) {
        j0.c_2.L(result);
        MainViewModel mainViewModel = this.viewModel;
        ProfileImporter profileImporter = mainViewModel.container;
        ServerItem serverItem = this.item;
        boolean isConfigServer = serverItem instanceof ConfigServer;
        ProfileStore profileStore = profileImporter.profiles;
        if (isConfigServer) {
            ConfigServer configServer = (ConfigServer) serverItem;
            // Built-in configs are never removed from storage. The selection cleanup below still
            // runs for them.
            if (!configServer.builtIn) {
                String subscriptionId = configServer.subscriptionId;
                // An empty subscription id means a standalone config, so it is removed by sourceId
                // instead.
                profileImporter.removeProfile(subscriptionId.length() == 0 ? configServer.sourceId : subscriptionId);
                // Without a subscription the stored profile data goes too
                if (subscriptionId.length() == 0) {
                    profileStore.putProfile(serverItem.getHost(), "");
                }
            }
        } else if (serverItem instanceof LinkServer) {
            LinkServer linkServer = (LinkServer) serverItem;
            String subscriptionId = linkServer.subscriptionId;
            // A link from a subscription removes the whole subscription. A standalone link removes
            // only itself and its host's profile data.
            if (subscriptionId.length() > 0) {
                profileImporter.removeProfile(subscriptionId);
            } else {
                profileStore.removeLink(linkServer.link);
                profileStore.putProfile(serverItem.getHost(), "");
            }
        }
        String host = serverItem.getHost();
        A0.g_2 selectionStore = mainViewModel.profileStore;
        SettingsStore settingsStore = (SettingsStore) selectionStore.j_3;
        if (z2.h_2.a(settingsStore.getSelected(), host)) {
            settingsStore.setSelected(null);
        }
        if (z2.h_2.a(settingsStore.getLastAuto(), host)) {
            // The last_auto key is written as null directly through preferences.
            settingsStore.preferences.edit().putString("last_auto", null).apply();
        }
        while (true) {
            L2.N_2 stateFlow = mainViewModel.uiState;
            Object value = stateFlow.getValue();
            UiState uiState = (UiState) value;
            // Mask 0x7FFFFFFD changes only the second field. selectedId becomes null when it
            // equals this item's host and is otherwise kept.
            if (stateFlow.i(value, UiState.copy(uiState, null, z2.h_2.a(uiState.selectedId, this.item.getHost()) ? null : uiState.selectedId, null, null, null, false, false, null, null, false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147483645))) {
                break;
            }

        }
        mainViewModel.reconnect(false);
        return k2.k_2.a;
    }
}
