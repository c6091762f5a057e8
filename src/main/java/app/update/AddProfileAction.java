/*
 * Coroutine body that adds one profile from a captured A0.m_2 draft through the view model's
 * ProfileImporter and hands back whatever addConfig returns. invoke builds a fresh copy via create
 * with the new continuation and runs invokeSuspend on it. It returns that value, so the caller
 * receives the addConfig result.
 */
package app.update;

import app.subscription.ProfileImporter;
import app.proxy.ImportSource;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AddProfileAction extends SuspendLambda implements Function2 {
    public final MainViewModel viewModel;
    public final A0.m_2 draft;
    public AddProfileAction(MainViewModel mainViewModel, A0.m_2 draft, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.draft = draft;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AddProfileAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new AddProfileAction(this.viewModel, this.draft, continuation);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ProfileImporter profileImporter = this.viewModel.container;
        A0.m_2 entry = this.draft;
        // Field l is passed only when field j is AmneziaWg; every other source gets an empty
        // string as the second argument to addConfig.
        ImportSource importSource = (ImportSource) entry.j;
        ImportSource importSource2 = ImportSource.AmneziaWg;
        return profileImporter.addConfig((String) entry.k, importSource == importSource2 ? (String) entry.l : "");
    }
}
