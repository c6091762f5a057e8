package app.update;

/**
 * Coroutine that adds one config from key and value. m builds a fresh copy for each start, so
 * every run gets its own continuation.
 */
public final class FetchProfileAction extends r2.i_2 implements y2.e_2 {
    public final MainViewModel viewModel;
    public final String key;
    public final String value;
    public FetchProfileAction(MainViewModel viewModel, String key, String value, p2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object j(Object coroutineScope, Object continuation) {
        return ((FetchProfileAction) m((I2.B_2) coroutineScope, (p2.d_2) continuation)).q(k2.k_2.a);
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 continuation) {
        String str = this.key;
        String str2 = this.value;
        return new FetchProfileAction(this.viewModel, str, str2, continuation);
    }

    @Override
    public final Object q(Object result) {
        j0.c_2.L(result);
        // addConfig's return value becomes the coroutine's result.
        return this.viewModel.container.addConfig(this.key, this.value);
    }
}
