package app.update;

/**
 * Removes one profile by id, rewrites uiState, then reconnects.
 */
public final class RemoveProfileAction extends r2.i_2 implements y2.e_2 {
    public final MainViewModel viewModel;
    public final String profileId;
    public RemoveProfileAction(MainViewModel mainViewModel, String profileId, p2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.profileId = profileId;
    }
    @Override
    public final Object j(Object scope, Object continuation) {
        RemoveProfileAction removeProfileAction = (RemoveProfileAction) m((I2.B_2) scope, (p2.d_2) continuation);
        k2.k_2 unit = k2.k_2.a;
        removeProfileAction.q(unit);
        return unit;
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 continuation) {
        return new RemoveProfileAction(this.viewModel, this.profileId, continuation);
    }
    @Override
    public final Object q(Object result) {
        j0.c_2.L(result);
        MainViewModel mainViewModel = this.viewModel;
        mainViewModel.container.removeProfile(this.profileId);
        while (true) {
            L2.N_2 stateFlow = mainViewModel.uiState;
            Object value = stateFlow.getValue();
            UiState uiState = (UiState) value;
            // Mask 0x7FFFFFFD with a null second argument clears selectedId unconditionally,
            // without comparing it to the removed profile.
            if (stateFlow.i(value, UiState.copy(uiState, null, null, null, null, null, false, false, null, null, false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147483645))) {
                break;
            }

        }
        mainViewModel.reconnect(false);
        return k2.k_2.a;
    }
}
