/*
 * Process-wide connection status. Separate mutable flows hold state, speed and status, each
 * exposed read-only through its own holder. updateState records the error and then publishes the
 * new state.
 */
package app.chega.tunnel;

import flow.MutableStateFlow;
import flow.ReadOnlyStateFlow;
import flow.StateFlowFactory;

public abstract class VpnStateHolder {
    public static final MutableStateFlow stateFlow = StateFlowFactory.create(IdleState.INSTANCE);
    public static final ReadOnlyStateFlow stateHolder = new ReadOnlyStateFlow(stateFlow);
    /**
     * Volatile so a value written by updateState on one thread is seen by readers on others.
     */
    public static volatile String lastError = null;
    public static final MutableStateFlow speedFlow = StateFlowFactory.create(null);
    public static final ReadOnlyStateFlow speedHolder = new ReadOnlyStateFlow(speedFlow);
    public static final MutableStateFlow statusFlow = StateFlowFactory.create(null);
    public static final ReadOnlyStateFlow statusHolder = new ReadOnlyStateFlow(statusFlow);

    public static void updateState(ConnectionState connectionState, String error) {
        // Written before the state flow changes, and replaced with null when the caller passes
        // null.
        lastError = error;
        // Any state other than Disconnected clears the speed; Disconnected leaves it in place.
        if (!connectionState.equals(DisconnectedState.INSTANCE)) {
            speedFlow.setValue(null);
        }
        stateFlow.setValue(connectionState);
    }
}
