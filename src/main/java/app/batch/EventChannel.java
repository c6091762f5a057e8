/*
 * Holds one event stream, created with 16, 1 and DROP_OLDEST, and exposes a suspending send and a
 * plain post.
 */
package app.batch;

import L2.A_2;
import L2.z_2;

import androidx.compose.foundation.interaction.Interaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class EventChannel {
    public final z_2 events = A_2.a(16, 1, K2.a_2.DROP_OLDEST);

    public final Object send(Interaction event, Continuation continuation) {
        Object objL = this.events.l(event, continuation);
        // Passes COROUTINE_SUSPENDED through so the caller suspends; any other result completes as
        // Unit.
        return objL == CoroutineSingletons.COROUTINE_SUSPENDED ? objL : Unit.INSTANCE;
    }

    public final void post(Interaction event) {
        this.events.d(event);
    }
}
