/*
 * q saves the resumed value in value, sets the sign bit of label and calls owner.probe again with
 * null, null, 0L and this object.
 */
package app.chega.tunnel;

/** Продолжение приостановленного вызова {@link LatencyTester#probe}. */
public final class WidgetRefreshContinuation extends r2.c_2 {
    public I2.I_2 flow;
    public Object value;
    public int label;
    public final LatencyTester owner;

    public WidgetRefreshContinuation(LatencyTester latencyTester, p2.d_2 completion) {
        super(completion);
        this.owner = latencyTester;
    }

    @Override
    public final Object q(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.probe(null, null, 0L, this);
    }
}
