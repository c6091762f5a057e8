package app.batch;

import L2.A_2;
import L2.z_2;

import app.batch.k_2;

public final class EventChannel {
    /**
     * Built with 16, 1 and DROP_OLDEST as the overflow policy.
     */
    public final z_2 events = A_2.a(16, 1, K2.a_2.DROP_OLDEST);

    public final Object send(k_2 event, p2.d_2 continuation) {
        Object objL = this.events.l(event, continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends.
        return objL == q2.a_2.COROUTINE_SUSPENDED ? objL : k2.k_2.a;
    }

    public final void post(k_2 event) {
        this.events.d(event);
    }
}
