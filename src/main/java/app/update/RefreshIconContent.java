/*
 * Two composable bodies share one class and are chosen by variant: 0 draws through DrawLambda with
 * the given color, and any other value shows a single text glyph in that color. Both read the
 * color, the composer and an int of change bits from the three arguments of i.
 */
package app.update;

import A.s1_2;

import kotlin.Unit;

public final class RefreshIconContent extends z2.i_2 implements y2.f_2 {
    public static final RefreshIconContent contentWithHint = new RefreshIconContent(3, 0);
    public static final RefreshIconContent contentWithRefresh = new RefreshIconContent(3, 1);
    public final int variant;

    public RefreshIconContent(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override // y2.f_2
    public final Object i(Object colorArg, Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                long color = ((V.r_2) colorArg).a;
                D.s_2 composer = (D.s_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // When the bits under mask 14 are zero, they are filled in as 4 or 2 from
                // composer.f(color). When (bits & 91) == 18 and composer.G() is true, the body is
                // skipped through composer.U().
                if ((intValue & 14) == 0) {
                    intValue |= composer.f(color) ? 4 : 2;
                }
                if ((intValue & 91) == 18 && composer.G()) {
                    composer.U();
                } else {
                    P.o_2 modifier = androidx.compose.foundation.layout.c_2.j(P.l_2.b, 9, 15);
                    composer.Z(1708355841);
                    boolean changed = (intValue & 14) == 4;
                    Object remembered = composer.P();
                    // A new DrawLambda is built only when those bits equal 4 or the stored slot is
                    // D.l_2.a; otherwise the object from the previous pass is reused.
                    if (changed || remembered == D.l_2.a) {
                        remembered = new DrawLambda(color, 0);
                        composer.l0(remembered);
                    }
                    y2.c_2 onDraw = (y2.c_2) remembered;
                    composer.t(false);
                    j0.c_2.b(modifier, onDraw, composer, 6);
                }
                return Unit.INSTANCE;
            default:
                long textColor = ((V.r_2) colorArg).a;
                D.s_2 composer2 = (D.s_2) composerArg;
                int intValue2 = ((Number) changedArg).intValue();
                if ((intValue2 & 14) == 0) {
                    intValue2 |= composer2.f(textColor) ? 4 : 2;
                }
                if ((intValue2 & 91) == 18 && composer2.G()) {
                    composer2.U();
                } else {
                    // Shifting left by 6 moves the mask-14 bits under mask 896 (14 × 64 = 896)
                    // before they are combined with the fixed flags.
                    s1_2.b("\u21bb", null, textColor, a.a_2.w(17), null, x0.k_2.n, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, ((intValue2 << 6) & 896) | 199686, 0, 131026);
                }
                return Unit.INSTANCE;
        }
    }
}
