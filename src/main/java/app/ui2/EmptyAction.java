/*
 * Zero-argument action that returns null; Defaults uses its shared INSTANCE as a factory.
 */
package app.ui2;

import z2.i_2;

public final class EmptyAction extends i_2 implements y2.a_2 {
    public static final EmptyAction INSTANCE = new EmptyAction(0);

    public EmptyAction(int arity) {
        super(arity);
    }

    @Override
    public final Object a() {
        return null;
    }
}
