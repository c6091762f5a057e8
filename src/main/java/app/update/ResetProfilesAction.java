/*
 * Wipes all profile data: every subscription is removed, every remaining entry in the profile map
 * is overwritten with an empty string, and the selected server is cleared. uiState is then
 * switched to SectionKind.Main, and reconnect(false) runs last. invoke discards the result and
 * returns Unit.
 */
package app.update;

import app.subscription.ProfileImporter;
import app.proxy.UserEntry;
import app.storage.ProfileStore;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ResetProfilesAction extends SuspendLambda implements Function2 {
    public final MainViewModel viewModel;
    public ResetProfilesAction(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResetProfilesAction resetProfilesAction = (ResetProfilesAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resetProfilesAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ResetProfilesAction(this.viewModel, continuation);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MainViewModel mainViewModel = this.viewModel;
        ProfileImporter profileImporter = mainViewModel.container;
        ProfileStore profileStore = profileImporter.profiles;
        // Subscriptions are removed first through removeProfile, so whatever that call cleans up
        // is done before the map pass.
        for (UserEntry userEntry : (List<UserEntry>) profileStore.getSubscriptions()) {
            profileImporter.removeProfile(userEntry.id);
        }
        Iterator<String> it = ((Set<String>) profileStore.getProfileMap().keySet()).iterator();
        while (it.hasNext()) {
            // Entries are blanked rather than removed, so each key in the map keeps an empty
            // string value.
            profileStore.putProfile((String) it.next(), "");
        }
        // Clearing the selection keeps it from pointing at a server that was just wiped.
        profileImporter.settings.setSelected(null);
        while (true) {
            MutableStateFlow stateFlow = mainViewModel.uiState;
            Object value = stateFlow.getValue();
            UiState uiState = (UiState) value;
            // Unlike the single removals, this copy also passes SectionKind.Main with a different
            // mask, so the screen section changes too; the loop retries until compareAndSet
            // succeeds.
            if (stateFlow.compareAndSet(value, UiState.copy(uiState, null, null, null, SectionKind.Main, null, false, false, null, null, false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147483637))) {
                break;
            }

        }
        mainViewModel.reconnect(false);
        return Unit.INSTANCE;
    }
}
