/*
 * Removes one stored profile by id through the view model's ProfileImporter, rewrites uiState, and
 * then calls reconnect(false). The three steps run in that order inside one coroutine; invoke
 * discards the result and returns Unit.
 */
package app.update;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class RemoveProfileAction extends SuspendLambda implements Function2 {
    public final MainViewModel viewModel;
    public final String profileId;
    public RemoveProfileAction(MainViewModel mainViewModel, String profileId, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.profileId = profileId;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        RemoveProfileAction removeProfileAction = (RemoveProfileAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        removeProfileAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new RemoveProfileAction(this.viewModel, this.profileId, continuation);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MainViewModel mainViewModel = this.viewModel;
        mainViewModel.container.removeProfile(this.profileId);
        while (true) {
            MutableStateFlow stateFlow = mainViewModel.uiState;
            Object value = stateFlow.getValue();
            UiState uiState = (UiState) value;
            // copy receives only null, false and 0 as value arguments, and the final mask decides
            // which come from uiState. compareAndSet is retried until it wins against the value
            // just read, so a concurrent update is not lost.
            if (stateFlow.compareAndSet(value, UiState.copy(uiState, null, null, null, null, null, false, false, null, null, false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147483645))) {
                break;
            }

        }
        // Runs after the state update, the same ending used by the single-item and reset removals.
        mainViewModel.reconnect(false);
        return Unit.INSTANCE;
    }
}
