/*
 * An immutable snapshot of screen state: the server list and selection, config, open dialogs, ping
 * results, update progress and automatic selection. Changes go through copy, which builds a new
 * instance and takes each field from either the old state or an argument, depending on a bit mask.
 * findSelected and findAutoPick turn stored ids into ServerItem entries from servers, and
 * findAutoPick falls back to findSelected. equals, hashCode and toString each cover every field,
 * so adding a field means updating all three as well as the constructor and copy.
 */
package app.update;

import app.proxy.AppConfig;
import app.proxy.ProxyKind;
import app.proxy.ServerItem;
import app.proxy.SplitTunnelMode;
import app.proxy.UpdateInfo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class UiState {
    public final AppConfig config;
    public final List<ServerItem> servers;
    /**
     * May be null; findSelected matches it with Intrinsics.areEqual against each server's getId().
     */
    public final String selectedId;
    public final SplitTunnelMode mode;
    public final SectionKind screen;
    public final ProxyKind homeTab;
    public final boolean showAdd;
    public final boolean addBusy;
    public final String message;
    public final boolean loading;
    /**
     * Checked non-null at construction, and hashCode calls pings.hashCode() directly.
     */
    public final Map pings;
    public final Pair livePing;
    public final String addError;
    public final String editingSubscription;
    public final boolean subscriptionEditBusy;
    public final String subscriptionEditError;
    /**
     * May be null; hashCode counts a null here as 0.
     */
    public final A0.m_2 pendingImport;
    public final ServerItem menuFor;
    public final ServerItem renameFor;
    public final ServerItem deleteFor;
    public final boolean switching;
    public final UpdateInfo update;
    public final int updateProgress;
    public final boolean updateReady;
    /**
     * Checked non-null at construction, but copy only accepts an ArrayList for this field.
     */
    public final List rows;
    public final boolean hasUserSources;
    public final boolean confirmClearAll;
    /**
     * copy can only keep the old value or reset it to 0, so a changed non-zero value needs the
     * constructor.
     */
    public final int connectStyle;
    public final boolean autoMode;
    /**
     * Read only by findAutoPick and only while autoMode is true; a null or unknown id makes it
     * return the selected server.
     */
    public final String autoPickId;
    public final boolean autoChecking;

    /**
     * The parameter order differs from the field order; for example, config is the eleventh
     * argument and connectStyle comes after updateReady. A mismatch among same-typed booleans or
     * Strings compiles without error, so check positions when adding arguments.
     */
    public UiState(List<ServerItem> servers, String selectedId, SplitTunnelMode mode, SectionKind screen, ProxyKind homeTab, boolean showAdd, boolean addBusy, String addError, String message, boolean loading, AppConfig config, A0.m_2 pendingImport, ServerItem menuFor, ServerItem renameFor, ServerItem deleteFor, Map pings, Pair livePing, List rows, String editingSubscription, boolean subscriptionEditBusy, String subscriptionEditError, boolean hasUserSources, boolean switching, boolean confirmClearAll, UpdateInfo update, int updateProgress, boolean updateReady, int connectStyle, boolean autoMode, String autoPickId, boolean autoChecking) {
        // These seven references must be non-null, because equals, hashCode and toString use them
        // directly; every other reference may be null, and hashCode treats a null as 0.
        Intrinsics.checkNotNullParameter(servers, "servers");
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(screen, "screen");
        Intrinsics.checkNotNullParameter(homeTab, "homeTab");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(pings, "pings");
        Intrinsics.checkNotNullParameter(rows, "rows");
        this.config = config;
        this.servers = servers;
        this.selectedId = selectedId;
        this.mode = mode;
        this.screen = screen;
        this.homeTab = homeTab;
        this.showAdd = showAdd;
        this.addBusy = addBusy;
        this.message = message;
        this.loading = loading;
        this.pings = pings;
        this.livePing = livePing;
        this.addError = addError;
        this.editingSubscription = editingSubscription;
        this.subscriptionEditBusy = subscriptionEditBusy;
        this.subscriptionEditError = subscriptionEditError;
        this.pendingImport = pendingImport;
        this.menuFor = menuFor;
        this.renameFor = renameFor;
        this.deleteFor = deleteFor;
        this.switching = switching;
        this.update = update;
        this.updateProgress = updateProgress;
        this.updateReady = updateReady;
        this.rows = rows;
        this.hasUserSources = hasUserSources;
        this.confirmClearAll = confirmClearAll;
        this.connectStyle = connectStyle;
        this.autoMode = autoMode;
        this.autoPickId = autoPickId;
        this.autoChecking = autoChecking;
    }

    /**
     * Bit n of mask belongs to the nth value after state, from bit 0 for servers to bit 30
     * (0x40000000) for autoChecking, with bit 27 kept for connectStyle. Example: 0x7FFFFFFF keeps
     * everything, so passing showAdd true with mask 0x7FFFFFDF, which has only bit 5 clear, gives
     * the same state with showAdd set. A clear bit for servers, mode, screen, homeTab, config,
     * pings or rows with a null argument makes the constructor's check fail.
     */
    public static UiState copy(UiState state, List<ServerItem> servers, String selectedId, SplitTunnelMode mode,
            SectionKind screen, ProxyKind homeTab, boolean showAdd, boolean addBusy, String addError, String message,
            boolean loading, AppConfig config, A0.m_2 pendingImport, ServerItem menuFor, ServerItem renameFor,
            ServerItem deleteFor, Map pings, Pair livePing, ArrayList rows, String editingSubscription,
            boolean subscriptionEditBusy, String subscriptionEditError, boolean hasUserSources, boolean switching,
            boolean confirmClearAll, UpdateInfo update, int updateProgress, boolean updateReady, boolean autoMode,
            String autoPickId, boolean autoChecking, int mask) {
        // Each set bit in mask keeps the value of state instead of the given argument.
        List<ServerItem> newServers = (mask & 1) != 0 ? state.servers : servers;
        String newSelectedId = (mask & 2) != 0 ? state.selectedId : selectedId;
        SplitTunnelMode newMode = (mask & 4) != 0 ? state.mode : mode;
        SectionKind newScreen = (mask & 8) != 0 ? state.screen : screen;
        ProxyKind newHomeTab = (mask & 0x10) != 0 ? state.homeTab : homeTab;
        boolean newShowAdd = (mask & 0x20) != 0 ? state.showAdd : showAdd;
        boolean newAddBusy = (mask & 0x40) != 0 ? state.addBusy : addBusy;
        String newAddError = (mask & 0x80) != 0 ? state.addError : addError;
        String newMessage = (mask & 0x100) != 0 ? state.message : message;
        boolean newLoading = (mask & 0x200) != 0 ? state.loading : loading;
        AppConfig newConfig = (mask & 0x400) != 0 ? state.config : config;
        A0.m_2 newPendingImport = (mask & 0x800) != 0 ? state.pendingImport : pendingImport;
        ServerItem newMenuFor = (mask & 0x1000) != 0 ? state.menuFor : menuFor;
        ServerItem newRenameFor = (mask & 0x2000) != 0 ? state.renameFor : renameFor;
        ServerItem newDeleteFor = (mask & 0x4000) != 0 ? state.deleteFor : deleteFor;
        Map newPings = (mask & 0x8000) != 0 ? state.pings : pings;
        Pair newLivePing = (mask & 0x10000) != 0 ? state.livePing : livePing;
        // rows is typed ArrayList here, so callers that replace rows must build an ArrayList even
        // though the field is a List.
        List newRows = (mask & 0x20000) != 0 ? state.rows : rows;
        String newEditingSubscription = (mask & 0x40000) != 0 ? state.editingSubscription : editingSubscription;
        boolean newSubscriptionEditBusy = (mask & 0x80000) != 0 ? state.subscriptionEditBusy : subscriptionEditBusy;
        String newSubscriptionEditError = (mask & 0x100000) != 0 ? state.subscriptionEditError : subscriptionEditError;
        boolean newHasUserSources = (mask & 0x200000) != 0 ? state.hasUserSources : hasUserSources;
        boolean newSwitching = (mask & 0x400000) != 0 ? state.switching : switching;
        boolean newConfirmClearAll = (mask & 0x800000) != 0 ? state.confirmClearAll : confirmClearAll;
        UpdateInfo newUpdate = (mask & 0x1000000) != 0 ? state.update : update;
        int newUpdateProgress = (mask & 0x2000000) != 0 ? state.updateProgress : updateProgress;
        boolean newUpdateReady = (mask & 0x4000000) != 0 ? state.updateReady : updateReady;
        // connectStyle has no argument and becomes 0 when its bit is clear.
        int newConnectStyle = (mask & 0x8000000) != 0 ? state.connectStyle : 0;
        boolean newAutoMode = (mask & 0x10000000) != 0 ? state.autoMode : autoMode;
        String newAutoPickId = (mask & 0x20000000) != 0 ? state.autoPickId : autoPickId;
        boolean newAutoChecking = (mask & 0x40000000) != 0 ? state.autoChecking : autoChecking;
        // The arguments follow the constructor's order, where connectStyle comes between
        // updateReady and autoMode.
        return new UiState(newServers, newSelectedId, newMode, newScreen, newHomeTab, newShowAdd, newAddBusy,
                newAddError, newMessage, newLoading, newConfig, newPendingImport, newMenuFor, newRenameFor,
                newDeleteFor, newPings, newLivePing, newRows, newEditingSubscription, newSubscriptionEditBusy,
                newSubscriptionEditError, newHasUserSources, newSwitching, newConfirmClearAll, newUpdate,
                newUpdateProgress, newUpdateReady, newConnectStyle, newAutoMode, newAutoPickId, newAutoChecking);
    }

    /**
     * Scans servers from the start and returns the first item whose getId() equals selectedId, so
     * duplicate ids resolve to the earliest one; it returns null when servers is empty or nothing
     * matches.
     */
    public final ServerItem findSelected() {
        Object obj;
        Iterator<ServerItem> it = this.servers.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Intrinsics.areEqual(((ServerItem) obj).getId(), this.selectedId)) {
                break;
            }
        }
        return (ServerItem) obj;
    }

    /**
     * Outside autoMode this is just findSelected. Inside it, the result is the first server whose
     * id equals autoPickId, that reports isReachable(), and that has the same getKind() as the
     * selected server; the kind test is skipped when nothing is selected. Example: selected A has
     * kind X, and autoPickId names a reachable B of kind Y, so B is rejected and A is returned.
     * With no candidate the result is the selected server, which may be null.
     */
    public final ServerItem findAutoPick() {
        Object obj;
        // Computed before the autoMode test because it serves both as the fallback result and as
        // the kind filter.
        ServerItem sel = findSelected();
        if (!this.autoMode) {
            return sel;
        }
        Iterator<ServerItem> it = this.servers.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            ServerItem p = (ServerItem) obj;
            if (Intrinsics.areEqual(p.getId(), this.autoPickId) && p.isReachable() && (sel == null || p.getKind() == sel.getKind())) {
                break;
            }
        }
        ServerItem serverItem = (ServerItem) obj;
        return serverItem == null ? sel : serverItem;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiState)) {
            return false;
        }
        UiState uiState = (UiState) obj;
        // Enum fields are compared by identity, primitives with !=, and the rest with
        // Intrinsics.areEqual, which treats two nulls as equal and so matches hashCode's null
        // handling.
        if (!Intrinsics.areEqual(this.config, uiState.config) || !Intrinsics.areEqual(this.servers, uiState.servers) || !Intrinsics.areEqual(this.selectedId, uiState.selectedId) || this.mode != uiState.mode || this.screen != uiState.screen || this.homeTab != uiState.homeTab || this.showAdd != uiState.showAdd || this.addBusy != uiState.addBusy || !Intrinsics.areEqual(this.message, uiState.message) || this.loading != uiState.loading || !Intrinsics.areEqual(this.pings, uiState.pings) || !Intrinsics.areEqual(this.livePing, uiState.livePing) || !Intrinsics.areEqual(this.addError, uiState.addError) || !Intrinsics.areEqual(this.editingSubscription, uiState.editingSubscription) || this.subscriptionEditBusy != uiState.subscriptionEditBusy || !Intrinsics.areEqual(this.subscriptionEditError, uiState.subscriptionEditError) || !Intrinsics.areEqual(this.pendingImport, uiState.pendingImport) || !Intrinsics.areEqual(this.menuFor, uiState.menuFor) || !Intrinsics.areEqual(this.renameFor, uiState.renameFor) || !Intrinsics.areEqual(this.deleteFor, uiState.deleteFor) || this.switching != uiState.switching || !Intrinsics.areEqual(this.update, uiState.update) || this.updateProgress != uiState.updateProgress || this.updateReady != uiState.updateReady || !Intrinsics.areEqual(this.rows, uiState.rows) || this.hasUserSources != uiState.hasUserSources || this.confirmClearAll != uiState.confirmClearAll || this.connectStyle != uiState.connectStyle || this.autoMode != uiState.autoMode || !Intrinsics.areEqual(this.autoPickId, uiState.autoPickId) || this.autoChecking != uiState.autoChecking) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the fields in constructor-parameter order, multiplying by 31 between steps, and
        // the D.m_2 and w.F_2 helpers take the running result and 31. The order differs from
        // equals, but both cover the same fields, so equal states hash alike. autoChecking is
        // added last without a final multiply.
        int result = this.servers.hashCode() * 31;
        result = (result + (this.selectedId == null ? 0 : this.selectedId.hashCode())) * 31;
        result = (this.mode.hashCode() + result) * 31;
        result = (this.screen.hashCode() + result) * 31;
        result = D.m_2.c(D.m_2.c((this.homeTab.hashCode() + result) * 31, 31, this.showAdd), 31, this.addBusy);
        result = (result + (this.addError == null ? 0 : this.addError.hashCode())) * 31;
        result = D.m_2.c((result + (this.message == null ? 0 : this.message.hashCode())) * 31, 31, this.loading);
        result = (this.config.hashCode() + result) * 31;
        result = (result + (this.pendingImport == null ? 0 : this.pendingImport.hashCode())) * 31;
        result = (result + (this.menuFor == null ? 0 : this.menuFor.hashCode())) * 31;
        result = (result + (this.renameFor == null ? 0 : this.renameFor.hashCode())) * 31;
        result = (result + (this.deleteFor == null ? 0 : this.deleteFor.hashCode())) * 31;
        result = (this.pings.hashCode() + result) * 31;
        result = (result + (this.livePing == null ? 0 : this.livePing.hashCode())) * 31;
        result = (this.rows.hashCode() + result) * 31;
        result = D.m_2.c((result + (this.editingSubscription == null ? 0 : this.editingSubscription.hashCode())) * 31, 31, this.subscriptionEditBusy);
        result = D.m_2.c(D.m_2.c(D.m_2.c((result + (this.subscriptionEditError == null ? 0 : this.subscriptionEditError.hashCode())) * 31, 31, this.hasUserSources), 31, this.switching), 31, this.confirmClearAll);
        result = (result + (this.update == null ? 0 : this.update.hashCode())) * 31;
        result = D.m_2.c(w.F_2.c(this.updateProgress, result, 31), 31, this.updateReady);
        result = D.m_2.c(w.F_2.c(this.connectStyle, result, 31), 31, this.autoMode);
        result = (result + (this.autoPickId == null ? 0 : this.autoPickId.hashCode())) * 31;
        return Boolean.hashCode(this.autoChecking) + result;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Lists the fields in constructor-parameter order rather than declaration order, and
        // prints null references as the text null.
        return "UiState(servers=" + this.servers + ", selectedId=" + this.selectedId + ", mode=" + this.mode + ", screen=" + this.screen + ", homeTab=" + this.homeTab + ", showAdd=" + this.showAdd + ", addBusy=" + this.addBusy + ", addError=" + this.addError + ", message=" + this.message + ", loading=" + this.loading + ", config=" + this.config + ", pendingImport=" + this.pendingImport + ", menuFor=" + this.menuFor + ", renameFor=" + this.renameFor + ", deleteFor=" + this.deleteFor + ", pings=" + this.pings + ", livePing=" + this.livePing + ", rows=" + this.rows + ", editingSubscription=" + this.editingSubscription + ", subscriptionEditBusy=" + this.subscriptionEditBusy + ", subscriptionEditError=" + this.subscriptionEditError + ", hasUserSources=" + this.hasUserSources + ", switching=" + this.switching + ", confirmClearAll=" + this.confirmClearAll + ", update=" + this.update + ", updateProgress=" + this.updateProgress + ", updateReady=" + this.updateReady + ", connectStyle=" + this.connectStyle + ", autoMode=" + this.autoMode + ", autoPickId=" + this.autoPickId + ", autoChecking=" + this.autoChecking + ')';
    }
}
