/*
 * Two-argument function whose kind picks one of two calls: kind 0 calls d0.c_2.a with flag and the
 * a_2 target, kind 1 calls M_2.f with the H_2 target and flag, and both return k_2.a.
 */
package app.ui2;

import D.s_2;
import D.u;

import k2.k_2;

import w.M_2;

import y.H_2;

import y2.a_2;
import y2.e_2;

import z2.i_2;

public final class ComposeLambda extends i_2 implements e_2 {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final int bits;

    public ComposeLambda(H_2 target, boolean checked, int bits) {
        kind = 1;
        this.target = target;
        this.flag = checked;
        this.bits = bits;
        super(2);
    }

    public ComposeLambda(boolean expanded, a_2 onToggle, int bits) {
        kind = 0;
        this.flag = expanded;
        this.target = onToggle;
        this.bits = bits;
        super(2);
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        int kind = this.kind;
        // The first argument is cast to s_2; the second is unboxed below, but its value is unused.
        s_2 composer = (s_2) obj;
        ((Number) obj2).intValue();
        switch (kind) {
            case 0:
                {
                    // Both branches set the low bit of bits before passing it on, and kind 1 also
                    // runs it through u.V.
                    int changed = bits | 1;
                    d0.c_2.a(flag, (a_2) target, composer, changed);
                    return k_2.a;
                }
            default:
                {
                    int changed = u.V(bits | 1);
                    M_2.f((H_2) target, flag, composer, changed);
                    return k_2.a;
                }
        }
    }
}
