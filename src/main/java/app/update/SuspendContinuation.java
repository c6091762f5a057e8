/*
 * Suspension frame for MainViewModel.runPeriodicPing. savedViewModel keeps the view model across a
 * suspension, while result and label carry the resumed value and the resume point back into
 * runPeriodicPing when invokeSuspend re-enters it.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public MainViewModel savedViewModel;
    public Object result;
    public int label;
    public final MainViewModel viewModel;
    public SuspendContinuation(MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The sign bit marks the call as a resumption.
        return this.viewModel.runPeriodicPing(this);
    }
}
