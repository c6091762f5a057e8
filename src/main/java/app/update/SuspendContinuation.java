package app.update;

public final class SuspendContinuation extends r2.c_2 {
    public MainViewModel savedViewModel;
    public Object result;
    public int label;
    public final MainViewModel viewModel;
    public SuspendContinuation(MainViewModel mainViewModel, p2.d_2 continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object q(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The sign bit marks the call as a resumption.
        return this.viewModel.runPeriodicPing(this);
    }
}
