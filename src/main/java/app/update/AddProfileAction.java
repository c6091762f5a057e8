package app.update;

import app.subscription.ProfileImporter;
import app.proxy.ImportSource;

/**
 * Adds the drafted entry as a config and returns addConfig's result.
 */
public final class AddProfileAction extends r2.i_2 implements y2.e_2 {
    public final MainViewModel viewModel;
    public final A0.m_2 draft;
    public AddProfileAction(MainViewModel mainViewModel, A0.m_2 draft, p2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.draft = draft;
    }
    @Override
    public final Object j(Object scope, Object continuation) {
        return ((AddProfileAction) m((I2.B_2) scope, (p2.d_2) continuation)).q(k2.k_2.a);
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 continuation) {
        return new AddProfileAction(this.viewModel, this.draft, continuation);
    }
    @Override
    public final Object q(Object result) {
        j0.c_2.L(result);
        ProfileImporter profileImporter = this.viewModel.container;
        A0.m_2 entry = this.draft;
        ImportSource importSource = (ImportSource) entry.j;
        ImportSource importSource2 = ImportSource.AmneziaWg;
        // Only an AmneziaWg source passes its extra field l. Every other source passes an empty
        // string.
        return profileImporter.addConfig((String) entry.k, importSource == importSource2 ? (String) entry.l : "");
    }
}
