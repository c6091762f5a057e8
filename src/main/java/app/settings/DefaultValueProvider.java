/*
 * Shared zero-argument function whose a() returns D.u.L(0, D.b0_2.m) on each call; instance is the
 * only one created here.
 */
package app.settings;

public final class DefaultValueProvider extends z2.i_2 implements y2.a_2 {
    public static final DefaultValueProvider instance = new DefaultValueProvider(0);

    @Override
    public final Object a() {
        return D.u.L(0, D.b0_2.m);
    }

    public DefaultValueProvider(int arity) {
        super(arity);
    }
}
