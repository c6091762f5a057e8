// Stand-in for the AmneziaWG tunnel library (org.amnezia.awg), which is not served: only what AwgEngine calls.
package org.amnezia.awg.backend;

/** A named tunnel the backend brings up or down. */
public interface Tunnel {
    /**
     * No TOGGLE state here, unlike the library's DOWN, TOGGLE, UP.
     */
    enum State { DOWN, UP }

    String getName();

    void onStateChange(State newState);
}
