package app.update;

public final class RetryContinuation extends r2.c_2 {
    public MainViewModel savedViewModel;
    public UiState savedState;
    public Object result;
    public int label;
    public final MainViewModel viewModel;
    public RetryContinuation(MainViewModel mainViewModel, p2.d_2 continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object q(Object result) {
        this.result = result;
        // Setting the sign bit tells autoConnect that this is a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return viewModel.autoConnect(this);
    }
}
