/*
 * Holds the resume point of MainViewModel.grantPermission: on resume it saves the result, sets the
 * sign bit of label, and calls grantPermission again with itself.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
    public MainViewModel savedViewModel;
    public Object result;
    public int label;
    public final MainViewModel viewModel;

    public StepContinuation(MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is ORed in, so the lower bits of label stay intact.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.grantPermission(this);
    }
}
