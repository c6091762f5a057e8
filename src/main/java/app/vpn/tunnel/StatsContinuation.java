package app.vpn.tunnel;

import kotlin.coroutines.Continuation;
import app.runtime.TunnelSettings;
import continuation.BaseContinuation;
import functions.Function2;

// ======================== CONTINUATION CLASSES ========================

public final class StatsContinuation extends BaseContinuation {
    public int label;
    public Object result;
    public final TunnelSession outer;
    public Function2 stepFn;
    public TunnelSettings settings;
    public TunnelSession tunnelState;

    public StatsContinuation(TunnelSession tunnelSession, Continuation continuation) {
        super(continuation);
        this.outer = tunnelSession;
    }

    /**
     * Re-enters outer.execute with null arguments, so anything the resumed call needs must come
     * from this object's fields.
     */
    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the sign bit and leaves the low bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.outer.execute(null, null, this);
    }
}
