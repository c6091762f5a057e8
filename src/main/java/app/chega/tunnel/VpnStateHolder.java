package app.chega.tunnel;

import flow.MutableStateFlow;
import flow.ReadOnlyStateFlow;
import flow.StateFlowFactory;

/**
 * Process-wide connection state. Each mutable flow is exposed through a read-only view of the same
 * flow.
 */
public abstract class VpnStateHolder {
    public static final MutableStateFlow stateFlow = StateFlowFactory.create(IdleState.INSTANCE);
    public static final ReadOnlyStateFlow stateHolder = new ReadOnlyStateFlow(stateFlow);
    public static volatile String lastError = null;
    public static final MutableStateFlow reconnectFlow = StateFlowFactory.create(null);
    public static final ReadOnlyStateFlow reconnectHolder = new ReadOnlyStateFlow(reconnectFlow);
    public static final MutableStateFlow statusFlow = StateFlowFactory.create(null);
    public static final ReadOnlyStateFlow statusHolder = new ReadOnlyStateFlow(statusFlow);

    public static void updateState(ConnectionState connectionState, String str) {
        // lastError is overwritten on every call, even with null.
        lastError = str;
        // Any state other than Disconnected clears the pending reconnect value; Disconnected
        // leaves it in place.
        if (!connectionState.equals(DisconnectedState.INSTANCE)) {
            reconnectFlow.setValue(null);
        }
        stateFlow.setValue(connectionState);
    }
}
