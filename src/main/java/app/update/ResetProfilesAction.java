package app.update;

import app.subscription.ProfileImporter;
import app.proxy.UserEntry;
import app.storage.ProfileStore;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Removes every subscription, blanks all stored profiles, drops the selection, returns the UI to
 * Main and reconnects.
 */
public final class ResetProfilesAction extends r2.i_2 implements y2.e_2 {
    public final MainViewModel viewModel;
    public ResetProfilesAction(MainViewModel mainViewModel, p2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object j(Object scope, Object continuation) {
        ResetProfilesAction resetProfilesAction = (ResetProfilesAction) m((I2.B_2) scope, (p2.d_2) continuation);
        k2.k_2 unit = k2.k_2.a;
        resetProfilesAction.q(unit);
        return unit;
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 continuation) {
        return new ResetProfilesAction(this.viewModel, continuation);
    }
    @Override
    public final Object q(Object result) {
        j0.c_2.L(result);
        MainViewModel mainViewModel = this.viewModel;
        ProfileImporter profileImporter = mainViewModel.container;
        ProfileStore profileStore = profileImporter.profiles;
        for (UserEntry userEntry : (List<UserEntry>) profileStore.getSubscriptions()) {
            profileImporter.removeProfile(userEntry.id);
        }
        Iterator<String> it = ((Set<String>) profileStore.getProfileMap().keySet()).iterator();
        while (it.hasNext()) {
            // Keys stay in the map; only their values are overwritten.
            profileStore.putProfile((String) it.next(), "");
        }
        profileImporter.settings.setSelected(null);
        // Compare-and-set retry: if uiState changed between read and write, read again and retry.
        while (true) {
            L2.N_2 stateFlow = mainViewModel.uiState;
            Object value = stateFlow.getValue();
            UiState uiState = (UiState) value;
            // Mask 0x7FFFFFF5 has only bits 1 and 3 clear. So only the second field (null) and the
            // section (Main) are taken from the arguments; the others keep their values.
            if (stateFlow.i(value, UiState.copy(uiState, null, null, null, SectionKind.Main, null, false, false, null, null, false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147483637))) {
                break;
            }

        }
        mainViewModel.reconnect(false);
        return k2.k_2.a;
    }
}
