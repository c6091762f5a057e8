/*
 * Enumerates two protocol choices; the empty constructor adds nothing.
 */
package app.proxy;

public enum VpnProtocol {
    Xray,
    AmneziaWg;

    VpnProtocol() {
    }
}
