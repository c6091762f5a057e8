/*
 * Deletes one server entry from storage, clears it from the saved and last-auto selections and
 * from uiState, then calls reconnect(false). How storage is touched depends on the item type.
 * Built-in ConfigServer entries, and types other than ConfigServer and LinkServer, leave storage
 * alone but still go through the selection and state steps. invoke discards the result and returns
 * Unit.
 */
package app.update;

import app.subscription.ProfileImporter;
import app.model.ConfigServer;
import app.model.LinkServer;
import app.proxy.ServerItem;
import app.proxy.SettingsStore;
import app.storage.ProfileStore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class RemoveItemAction extends SuspendLambda implements Function2 {
    public final MainViewModel viewModel;
    public final ServerItem item;
    public RemoveItemAction(MainViewModel mainViewModel, ServerItem serverItem, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.item = serverItem;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        RemoveItemAction removeItemAction = (RemoveItemAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        removeItemAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new RemoveItemAction(this.viewModel, this.item, continuation);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MainViewModel mainViewModel = this.viewModel;
        ProfileImporter profileImporter = mainViewModel.container;
        ServerItem serverItem = this.item;
        boolean isConfigServer = serverItem instanceof ConfigServer;
        ProfileStore profileStore = profileImporter.profiles;
        if (isConfigServer) {
            ConfigServer configServer = (ConfigServer) serverItem;
            if (!configServer.builtIn) {
                String subscriptionId = configServer.subscriptionId;
                // For an empty subscriptionId, removal goes by sourceId instead.
                profileImporter.removeProfile(subscriptionId.length() == 0 ? configServer.sourceId : subscriptionId);
                // Without a subscription the stored profile data goes too
                if (subscriptionId.length() == 0) {
                    profileStore.putProfile(serverItem.getHost(), "");
                }
            }
        } else if (serverItem instanceof LinkServer) {
            LinkServer linkServer = (LinkServer) serverItem;
            String subscriptionId = linkServer.subscriptionId;
            // A link from a subscription is removed together with the whole subscription; a
            // standalone link is dropped from the link list, and its stored profile under the host
            // is blanked.
            if (subscriptionId.length() > 0) {
                profileImporter.removeProfile(subscriptionId);
            } else {
                profileStore.removeLink(linkServer.link);
                profileStore.putProfile(serverItem.getHost(), "");
            }
        }
        // The host is the key compared against both stored selections and uiState.selectedId
        // below.
        String host = serverItem.getHost();
        A0.g_2 selectionStore = mainViewModel.profileStore;
        SettingsStore settingsStore = (SettingsStore) selectionStore.j_3;
        if (Intrinsics.areEqual(settingsStore.getSelected(), host)) {
            settingsStore.setSelected(null);
        }
        if (Intrinsics.areEqual(settingsStore.getLastAuto(), host)) {
            // This writes straight to preferences, and SharedPreferences treats putString with
            // null as removing the key.
            settingsStore.preferences.edit().putString("last_auto", null).apply();
        }
        while (true) {
            MutableStateFlow stateFlow = mainViewModel.uiState;
            Object value = stateFlow.getValue();
            UiState uiState = (UiState) value;
            // selectedId is cleared only if it equals this item's host; the loop retries
            // compareAndSet until no other writer has changed uiState in between.
            if (stateFlow.compareAndSet(value, UiState.copy(uiState, null, Intrinsics.areEqual(uiState.selectedId, this.item.getHost()) ? null : uiState.selectedId, null, null, null, false, false, null, null, false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147483645))) {
                break;
            }

        }
        // Called last, after storage, settings and uiState have all been updated.
        mainViewModel.reconnect(false);
        return Unit.INSTANCE;
    }
}
