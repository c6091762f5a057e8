// Stand-in for the AmneziaWG tunnel library (org.amnezia.awg), which is not served: only what AwgEngine calls.
package org.amnezia.awg.backend;

/** Byte counters of one tunnel. */
public final class Statistics {
    private final long rx;
    private final long tx;

    public Statistics(long rx, long tx) {
        this.rx = rx;
        this.tx = tx;
    }

    public long totalRx() {
        return rx;
    }

    public long totalTx() {
        return tx;
    }
}
