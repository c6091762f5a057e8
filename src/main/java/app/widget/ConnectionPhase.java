/*
 * Lifecycle states of a connection, from off through to error.
 */
package app.widget;

public enum ConnectionPhase {
    Off,
    Connecting,
    On,
    Disconnecting,
    Error;

    ConnectionPhase() {
    }
}
