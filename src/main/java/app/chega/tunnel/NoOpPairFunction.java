/*
 * Shared two-argument callback that takes a ServerItem and a NumericValue and returns k2.k_2.a
 * without using either.
 */
package app.chega.tunnel;

import app.proxy.NumericValue;
import app.proxy.ServerItem;

/** Обработчик пары (профиль, значение), который ничего не делает. */
public final class NoOpPairFunction extends z2.i_2 implements y2.e_2 {
    /**
     * Built with arity 2, matching the two parameters that j casts.
     */
    public static final NoOpPairFunction INSTANCE = new NoOpPairFunction(2);

    @Override
    public final Object j(Object obj, Object obj2) {
        // An argument of the wrong type fails here with ClassCastException.
        z2.h_2.e((ServerItem) obj, "<anonymous parameter 0>");
        z2.h_2.e((NumericValue) obj2, "<anonymous parameter 1>");
        return k2.k_2.a;
    }

    public NoOpPairFunction(int arity) {
        super(arity);
    }
}
