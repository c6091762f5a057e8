/*
 * Coroutine-style block that calls $onDismiss only while $state.f is false. j creates a new
 * instance through m, bound to the given continuation, and then runs q on it.
 */
package app.settings;

import app.update.B0_2;

public final class FlushIfNotClosed extends r2.i_2 implements y2.e_2 {

    public final B0_2 $state;
    public final T.j_2 $onDismiss;

    public FlushIfNotClosed(B0_2 state, T.j_2 onDismiss, p2.d_2 continuation) {
        super(2, continuation);
        this.$state = state;
        this.$onDismiss = onDismiss;
    }

    @Override
	public final Object j(Object p1, Object p2) {
        return ((FlushIfNotClosed) m((I2.B_2) p1,
                (p2.d_2) p2)).q(k2.k_2.a);
    }

    @Override
    public final p2.d_2 m(Object p1, p2.d_2 p2) {
        return new FlushIfNotClosed($state, $onDismiss, p2);
    }

    @Override
    public final Object q(Object $result) {
        j0.c_2.L($result);
        // When f is already true, the callback is skipped and the block only returns k2.k_2.a.
        if (!$state.f) {
            $onDismiss.a();
        }
        return k2.k_2.a;
    }

}
