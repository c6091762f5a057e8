/*
 * Scope owner that only keeps a reference to its TunnelSession.
 */
package app.vpn.tunnel;

import scope.ScopeOwner;

public final class ScopeHolder implements ScopeOwner {
    public final TunnelSession owner;

    public ScopeHolder(TunnelSession tunnelSession) {
        this.owner = tunnelSession;
    }
}
