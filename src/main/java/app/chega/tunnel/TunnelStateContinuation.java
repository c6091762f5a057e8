/*
 * State holder for resuming XrayCoreCallbacks.probeCandidates. q stores the resumed value in
 * result, marks state and calls probeCandidates again, passing this object in place of the null
 * arguments.
 */
package app.chega.tunnel;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Продолжение приостановленного вызова {@link XrayCoreCallbacks#probeCandidates}. */
public final class TunnelStateContinuation extends r2.c_2 {
    public ConcurrentHashMap L$0;
    public List L$2;
    public long L$3;
    public String L$4;
    public String L$5;
    public Object result;
    public int state;
    public final XrayCoreCallbacks this$0;

    public TunnelStateContinuation(XrayCoreCallbacks xrayCoreCallbacks, p2.d_2 completion) {
        super(completion);
        this.this$0 = xrayCoreCallbacks;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets the sign bit and keeps the lower bits of state.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.probeCandidates(null, null, null, null, null, this);
    }
}
