// Stand-in for the AmneziaWG tunnel library (org.amnezia.awg), which is not served: only what AwgEngine calls.
// It has no device: it keeps which tunnel is up with which config and reports each state change; no traffic
// passes through it, so its byte counters stay at zero.
package org.amnezia.awg.backend;

import android.content.Context;

import org.amnezia.awg.config.Config;

public final class GoBackend {
    private final Context context;
    private Tunnel current;
    private Config config;

    public GoBackend(Context context) {
        this.context = context;
    }

    /** Brings [tunnel] up with [config] or down; UP without a config is refused. */
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        if (state == Tunnel.State.UP) {
            if (config == null) throw new IllegalArgumentException("No config for tunnel " + tunnel.getName());
            // Here a tunnel that is already up is replaced without being told it went down,
            // whereas the library's GoBackend first brings it DOWN and notifies it.
            current = tunnel;
            this.config = config;
        } else if (current == tunnel) {
            current = null;
            this.config = null;
        }
        tunnel.onStateChange(state);
        return state;
    }

    /** Counters of [tunnel]; null while it is not up. */
    public synchronized Statistics getStatistics(Tunnel tunnel) {
        return current == tunnel ? new Statistics(0, 0) : null;
    }
}
