/*
 * Connection phase carried by a screen state: offline, connecting or online.
 */
package app.update;

public enum ConnectionState {
    Offline,
    Connecting,
    Online
}
