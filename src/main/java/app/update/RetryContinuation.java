/*
 * Suspension frame for MainViewModel.autoConnect. savedViewModel and savedState hold values across
 * a suspension, and invokeSuspend stores the result, sets label's sign bit and re-enters
 * autoConnect with this frame.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public MainViewModel savedViewModel;
    public UiState savedState;
    public Object result;
    public int label;
    public final MainViewModel viewModel;
    public RetryContinuation(MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return viewModel.autoConnect(this);
    }
}
