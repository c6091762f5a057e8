/*
 * Supplies a fixed initial value through a(): variant 0 wraps AppTheme.Bright with D.u.L and
 * b0_2.m, and every other variant wraps Boolean.FALSE. The two shared instances cover both cases.
 */
package app.main;

import D.b0_2;

import app.update.AppTheme;

public final class ConstantProvider extends z2.i_2 implements y2.a_2 {
    public static final /* synthetic */ ConstantProvider BRIGHT_PROVIDER = new ConstantProvider(0, 0);
    public static final /* synthetic */ ConstantProvider FALSE_PROVIDER = new ConstantProvider(0, 1);
    public final /* synthetic */ int variant;

    public /* synthetic */ ConstantProvider(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object a() {
        int i = this.variant;
        return i != 0 ? D.u.L(Boolean.FALSE, b0_2.m) : D.u.L(AppTheme.Bright, b0_2.m);
    }
}
