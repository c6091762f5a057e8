/*
 * Zero-argument action whose kind picks what it does with target and flag. Kind 0 stores flag into
 * a LazyBackCallback's field a and runs its action c. Kind 1 clears focus on the view when flag is
 * true and requests focus otherwise. Any other kind runs the target action only when flag is
 * false.
 */
package app.ui2;

import android.view.View;

import b.v_2;

import k2.k_2;

import l0.s_2;

import y2.a_2;

import z2.i_2;

public final class FocusToggleAction extends i_2 implements a_2 {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public FocusToggleAction(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        super(0);
    }

    /**
     * This form sets kind to 0.
     */
    public FocusToggleAction(LazyBackCallback callback, boolean enabled) {
        this.kind = 0;
        this.target = callback;
        this.flag = enabled;
        super(0);
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 0:
                {
                    boolean flag = this.flag;
                    v_2 callback = (LazyBackCallback) this.target;
                    callback.a = flag;
                    a_2 action = callback.c;
                    // With no action in c, only the field update happens.
                    if (action != null) {
                        action.a();
                    }
                    return k_2.a;
                }
            case 1:
                {
                    boolean flag = this.flag;
                    View view = (s_2) this.target;
                    if (flag) {
                        view.clearFocus();
                    } else {
                        view.requestFocus();
                    }
                    return k_2.a;
                }
            default:
                if (!this.flag) {
                    ((a_2) this.target).a();
                }
                return k_2.a;
        }
    }
}
