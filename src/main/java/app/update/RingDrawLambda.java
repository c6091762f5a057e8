/*
 * Draws layered shapes on a Canvas, and variant picks which layer this instance paints. Each
 * variant mixes the stored baseColor and highlightColor with fixed alpha factors and positions
 * shapes at fractions of the canvas size, so the drawing scales with the view. Variant 0 makes one
 * call placed from width and height fractions. Variant 1 stacks four calls sized from half of
 * U.f_2.c of the size. The default makes one call from a six-color list centered at U.c_2.d.
 */
package app.update;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RingDrawLambda extends Lambda implements Function1 {
    /**
     * Set at construction: 0, 1, or any other value for the default branch.
     */
    public final int variant;
    public final long baseColor;
    public final long highlightColor;

    public RingDrawLambda(long baseColor, long highlightColor, int variant) {
        super(1);
        this.variant = variant;
        this.baseColor = baseColor;
        this.highlightColor = highlightColor;
    }

    @Override
    public final Object invoke(Object o) {
        switch (variant) {
            case 0: {
            X.d_2 scope = (X.d_2) o;
            Intrinsics.checkNotNullParameter(scope, "$this$Canvas");
            V.r_2[] colors = new V.r_2[3];
            long base = baseColor;
            long first = V.r_2.b(0.75F, base);
            colors[0] = new V.r_2(first);
            long second = V.r_2.b(0.7F, highlightColor);
            colors[1] = new V.r_2(second);
            long third = V.r_2.b(0.45F, base);
            colors[2] = new V.r_2(third);
            // Placement is relative: on a 100 by 100 canvas the top-left is (10, 26) and the size
            // is 82 by 48, with an X.h_2 built from J(16).
            scope.l0(A0.l_2.j(l2.l_2.l0(colors)), d0.c_2.d(U.f_2.d(scope.e()) * 0.1F, U.f_2.b(scope.e()) * 0.26F), d0.c_2.e(U.f_2.d(scope.e()) * 0.82F, U.f_2.b(scope.e()) * 0.48F), 1.0F, new X.h_2(scope.J(16), 0.0F, 0, 0, 30), null, 3);
            return Unit.INSTANCE;
        }

            case 1: {
            X.d_2 scope = (X.d_2) o;
            Intrinsics.checkNotNullParameter(scope, "$this$Canvas");
            // Half of U.f_2.c of the size; the second layer and both later calls are sized from
            // it.
            float half = U.f_2.c(scope.e()) / 2;
            Pair[] stops = new Pair[4];
            Float stop0 = 0.0F;
            long light = V.D_2.c(4292991231L);
            V.r_2 color0 = new V.r_2(light);
            stops[0] = new Pair(stop0, color0);
            Float stop1 = 0.42F;
            long base;
            V.r_2 color1 = new V.r_2(base = baseColor);
            stops[1] = new Pair(stop1, color1);
            Float stop2 = 0.77F;
            long mixed = V.D_2.s(base, V.D_2.c(4281671784L), 0.44F);
            V.r_2 color2 = new V.r_2(mixed);
            stops[2] = new Pair(stop2, color2);
            Float stop3 = 1.0F;
            long tail = V.D_2.c(4289128703L);
            long mixed2 = V.D_2.s(highlightColor, tail, 0.6F);
            V.r_2 color3 = new V.r_2(mixed2);
            stops[3] = new Pair(stop3, color3);
            long start = U.c_2.b;
            long end = U.c_2.c;
            // Colors and offsets are split into two lists in the same order, so index i in each
            // still describes one stop: 0, 0.42, 0.77 and 1.
            ArrayList colorList = new ArrayList(4);
            int idx = 0;
            for (int index = 0; index < 4; index++) {
                long value = ((V.r_2) stops[index].getSecond()).a;
                colorList.add(new V.r_2(value));
            }
            ArrayList stopList = new ArrayList(4);
            for (; idx < 4; idx++) {
                stopList.add(((Number) stops[idx].getFirst()).floatValue());
            }
            X.d_2.Q(scope, new V.x_2(colorList, stopList, start, end, 0), 0.0F, 0L, null, 126);
            V.r_2[] colors = new V.r_2[3];
            long white = V.r_2.c;
            long bright = V.r_2.b(0.84F, white);
            colors[0] = new V.r_2(bright);
            long dim = V.r_2.b(0.18F, white);
            colors[1] = new V.r_2(dim);
            long solid = V.r_2.f;
            colors[2] = new V.r_2(solid);
            // Centered at (0.29w, 0.2h) with 1.2 × half, so on a 100-wide square half is 50 and
            // the value passed is 60.
            X.d_2.Q(scope, A0.l_2.l(l2.l_2.l0(colors), d0.c_2.d(U.f_2.d(scope.e()) * 0.29F, U.f_2.b(scope.e()) * 0.2F), 1.2F * half), 0.0F, 0L, null, 126);
            long ringColor = V.r_2.b(0.55F, white);
            float one = 1;
            // Both calls pass half minus a small amount, J(1) for the first and J(6) for the
            // second, each with an X.h_2 built from J(1.4) and J(1).
            X.d_2.u(scope, ringColor, half - scope.J(one), 0L, new X.h_2(scope.J((float)1.4), 0.0F, 0, 0, 30), 108);
            X.d_2.u(scope, V.r_2.b(0.24F, white), half - scope.J(6), 0L, new X.h_2(scope.J(one), 0.0F, 0, 0, 30), 108);
            return Unit.INSTANCE;
        }

            default: {
            X.d_2 scope = (X.d_2) o;
            Intrinsics.checkNotNullParameter(scope, "$this$Canvas");
            float half = U.f_2.c(scope.e()) / 2;
            V.r_2[] colors = new V.r_2[6];
            long solid = V.r_2.f;
            colors[0] = new V.r_2(solid);
            // The list starts and ends with V.r_2.f, with the faded base, the highlight and 0.82
            // white between them.
            long faded = V.r_2.b(0.4F, baseColor);
            V.r_2 colorA = new V.r_2(faded);
            V.r_2 colorB = new V.r_2(highlightColor);
            long fadedWhite = V.r_2.b(0.82F, V.r_2.c);
            V.r_2 colorC = new V.r_2(fadedWhite);
            V.r_2 colorD = new V.r_2(solid);
            V.r_2 colorE = new V.r_2(solid);
            colors[1] = colorA;
            colors[2] = colorB;
            colors[3] = colorC;
            colors[4] = colorD;
            colors[5] = colorE;
            List list = l2.l_2.l0(colors);
            long center = U.c_2.d;
            V.N_2 gradient = new V.N_2(center, list);
            float inset = (float) 2.5;
            // The same J(2.5) is subtracted from half and also passed to X.h_2.
            X.d_2.Q(scope, gradient, half - scope.J(inset), 0L, new X.h_2(scope.J(inset), 0.0F, 0, 0, 30), 108);
            return Unit.INSTANCE;
        }

        }
    }
}
