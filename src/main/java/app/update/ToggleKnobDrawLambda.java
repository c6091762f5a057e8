/*
 * Paints on a Canvas from the center outward. It first draws a two-color layer from color down to
 * V.r_2.f, stronger when active. It then draws the same centered rectangle twice under opposite
 * transforms, and each transform is wrapped in its own save and restore on the draw context.
 */
package app.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ToggleKnobDrawLambda extends Lambda implements Function1 {
    public final long color;
    public final boolean active;

    public ToggleKnobDrawLambda(long color, boolean active) {
        super(1);
        this.color = color;
        this.active = active;
    }

    @Override
    public final Object invoke(Object o) {
        X.d_2 drawScope = (X.d_2) o;
        Intrinsics.checkNotNullParameter(drawScope, "$this$Canvas");
        long center = drawScope.t();
        float alpha = this.active ? 0.62f : 0.37f;
        V.r_2[] colors = new V.r_2[2];
        long colorWithAlpha = V.r_2.b(alpha, this.color);
        colors[0] = new V.r_2(colorWithAlpha);
        long transparent = V.r_2.f;
        colors[1] = new V.r_2(transparent);
        // The layer's extent and the value passed beside it are both 0.49 of the width.
        X.d_2.Q(drawScope, A0.l_2.l(l2.l_2.l0(colors), center, U.f_2.d(drawScope.e()) * 0.49f), U.f_2.d(drawScope.e()) * 0.49f, 0L, null, 124);
        long rectSize = d0.c_2.e(U.f_2.d(drawScope.e()) * 0.88f, U.f_2.b(drawScope.e()) * 0.53f);
        // Top-left is the center minus half the size: at 100 by 60 the size is 88 by 31.8 and the
        // top-left is (6, 14.1).
        long rectTopLeft = d0.c_2.d(U.c_2.d(drawScope.t()) - (U.f_2.d(rectSize) / 2.0f), U.c_2.e(drawScope.t()) - (U.f_2.b(rectSize) / 2.0f));
        // First outline, rotated about the center.
        long pivot = drawScope.t();
        A1.n_2 drawContext = drawScope.Z();
        // The saved state must be restored before the second transform, or +24 would apply on top
        // of -22 instead of starting from the original.
        long savedState = drawContext.B();
        drawContext.x().h();
        ((A0.g_2) drawContext.j).B(-22.0f, pivot);
        drawScope.k0(V.r_2.b(0.33f, V.r_2.c), rectTopLeft, rectSize, 1.0f, new X.h_2(drawScope.J(1.0f), 0.0f, 0, 0, 30), null, 3);
        drawContext.x().a();
        drawContext.U(savedState);
        // Second outline, rotated the other way.
        long pivot2 = drawScope.t();
        A1.n_2 drawContext2 = drawScope.Z();
        long savedState2 = drawContext2.B();
        drawContext2.x().h();
        ((A0.g_2) drawContext2.j).B(24.0f, pivot2);
        drawScope.k0(V.r_2.b(0.24f, V.r_2.c), rectTopLeft, rectSize, 1.0f, new X.h_2(drawScope.J(1.0f), 0.0f, 0, 0, 30), null, 3);
        drawContext2.x().a();
        drawContext2.U(savedState2);
        return Unit.INSTANCE;
    }
}
