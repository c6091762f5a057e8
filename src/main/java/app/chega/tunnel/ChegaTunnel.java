/*
 * Gives the AmneziaWG backend a tunnel identity whose name is always "chega"; state changes are
 * received but not acted on.
 */
package app.chega.tunnel;

import org.amnezia.awg.backend.Tunnel;

/** Единственный туннель приложения; имя фиксированное. */
public final class ChegaTunnel implements Tunnel {
    @Override
    public final String getName() {
        return "chega";
    }

    @Override
    public final void onStateChange(Tunnel.State newState) {
        z2.h_2.e(newState, "newState");
    }
}
