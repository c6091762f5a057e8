/*
 * Passes the captured key and value straight to the view model's ProfileImporter.addConfig, with
 * no source check, and returns its result as the coroutine's value.
 */
package app.update;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that adds one config from key and value. create builds a fresh copy for each start, so
 * every run gets its own continuation.
 */
public final class FetchProfileAction extends SuspendLambda implements Function2 {
    public final MainViewModel viewModel;
    public final String key;
    public final String value;
    public FetchProfileAction(MainViewModel viewModel, String key, String value, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Returns what invokeSuspend returns, so the addConfig result reaches the caller instead
        // of being replaced by Unit.
        return ((FetchProfileAction) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        String str = this.key;
        String str2 = this.value;
        return new FetchProfileAction(this.viewModel, str, str2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so addConfig never runs after a failure.
        ResultKt.throwOnFailure(result);
        return this.viewModel.container.addConfig(this.key, this.value);
    }
}
