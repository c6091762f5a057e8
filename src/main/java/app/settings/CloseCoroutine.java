/*
 * Coroutine-style block whose body calls $onDismiss.a() once and completes with k2.k_2.a. j first
 * builds a fresh instance through m, bound to the given continuation, and then runs q on that
 * instance.
 */
package app.settings;

public final class CloseCoroutine extends r2.i_2 implements y2.e_2 {

    public final T.j_2 $onDismiss;

    public CloseCoroutine(T.j_2 onDismiss, p2.d_2 continuation) {
        super(2, continuation);
        this.$onDismiss = onDismiss;
    }

    @Override
	public final Object j(Object p1, Object p2) {
        return ((CloseCoroutine) m((I2.B_2) p1,
                (p2.d_2) p2)).q(k2.k_2.a);
    }

    @Override
    public final p2.d_2 m(Object p1, p2.d_2 p2) {
        return new CloseCoroutine($onDismiss, p2);
    }

    @Override
    public final Object q(Object $result) {
        j0.c_2.L($result);
        $onDismiss.a();
        return k2.k_2.a;
    }

}
