/*
 * Holds the bodies of several small UI callbacks in one Function1, chosen by variant, and all of
 * them read the same progress holder. Variants 0 and 1 set a value on a graphics layer from a
 * numeric progress. Variant 3 paints a three-color background with three glows that move with
 * progress. Variant 2 and the default forward their argument to a function stored in the holder.
 * What the holder contains must match the variant: a Number for 0, 1 and 3, and a Function1 for
 * the rest, or a cast fails when invoke runs.
 */
package app.update;

import D.e1_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConnectIconLambda extends Lambda implements Function1 {
    public final int variant;
    public final e1_2 progress;

    public ConnectIconLambda(e1_2 progress, int variant) {
        super(1);
        this.variant = variant;
        this.progress = progress;
    }

    /**
     * Builds a two-color list from the color scaled by alpha down to V.r_2.f, centers it at (x, y)
     * with the given radius, and draws it with that same radius and center.
     */
    public static final void drawGlow(X.d_2 scope, long color, float x, float y, float radius, float alpha) {
        V.r_2[] colors = new V.r_2[2];
        long colorWithAlpha = V.r_2.b(alpha, color);
        colors[0] = new V.r_2(colorWithAlpha);
        long transparent = V.r_2.f;
        colors[1] = new V.r_2(transparent);
        X.d_2.Q(scope, A0.l_2.l(l2.l_2.l0(colors), d0.c_2.d(x, y), radius), radius, d0.c_2.d(x, y), null, 120);
    }

    @Override
    public final Object invoke(Object o) {
        switch (variant) {
            case 0: {
            V.H_2 layer = (V.H_2) o;
            Intrinsics.checkNotNullParameter(layer, "$this$graphicsLayer");
            // Linear in progress: 0 gives -27 and 1 gives -10.
            layer.d(((Number) progress.getValue()).floatValue() * 17.0F + -27.0F);
            return Unit.INSTANCE;
        }

            case 1: {
            V.H_2 layer = (V.H_2) o;
            Intrinsics.checkNotNullParameter(layer, "$this$graphicsLayer");
            // Progress 0.5 gives 90 and 1 gives 180.
            layer.d(((Number) progress.getValue()).floatValue() * 180.0F);
            return Unit.INSTANCE;
        }

            case 2: {
            float floatValue = ((Number) o).floatValue();
            return (Float) ((Function1) progress.getValue()).invoke(floatValue);
        }

            case 3: {
            X.d_2 scope = (X.d_2) o;
            Intrinsics.checkNotNullParameter(scope, "$this$drawBehind");
            V.r_2[] colors = new V.r_2[3];
            float progressValue = ((Number) progress.getValue()).floatValue();
            // Each ring color blends its palette pair by j0.e_2.W of the same progress with a
            // different factor, so the three colors shift at different rates; the three pulses
            // below use factors 14, 16 and 18.
            long outer = V.D_2.s(theme.Palette.ringOuterStart, theme.Palette.ringOuterEnd, j0.e_2.W(progressValue, 8.0F));
            long middle = V.D_2.s(theme.Palette.ringMiddleStart, theme.Palette.ringMiddleEnd, j0.e_2.W(progressValue, 10.0F));
            long inner = V.D_2.s(theme.Palette.ringInnerStart, theme.Palette.ringInnerEnd, j0.e_2.W(progressValue, 12.0F));
            float pulseA = j0.e_2.W(progressValue, 14.0F);
            float pulseB = j0.e_2.W(progressValue, 16.0F);
            float pulseC = j0.e_2.W(progressValue, 18.0F);
            float width = U.f_2.d(scope.e());
            float height = U.f_2.b(scope.e());
            colors[0] = new V.r_2(outer);
            colors[1] = new V.r_2(middle);
            colors[2] = new V.r_2(inner);
            List list = l2.l_2.l0(colors);
            long start = U.c_2.b;
            long end = d0.c_2.d(width, height);
            // The list runs from U.c_2.b to the point (width, height) at the far corner of the
            // draw area.
            X.d_2.f(scope, new V.x_2(list, null, start, end, 0), 0L, 0L, 0.0F, null, 126);
            float min = Math.min(width, height);
            // Glow centers are fractions of the size shifted by their pulse: at pulseA 0 the first
            // is at (0.75w, 0.04h), at 1 it is at (0.87w, 0.10h). Each radius is a fraction of the
            // smaller side.
            drawGlow(scope, theme.Palette.highlightA, (0.12F * pulseA + 0.75F) * width, (pulseA * 0.06F + 0.04F) * height, min * 0.85F, 0.55F);
            drawGlow(scope, theme.Palette.highlightB, (0.05F - pulseB * 0.1F) * width, (0.45F - pulseB * 0.08F) * height, min * 0.95F, 0.45F);
            long highlightC = theme.Palette.highlightC;
            float offset = pulseC * 0.1F;
            drawGlow(scope, highlightC, (0.7F + offset) * width, (0.85F - offset) * height, min * 0.8F, 0.4F);
            return Unit.INSTANCE;
        }

            default: {
            // Takes field a_3 and wraps it in a new U.c_2 before handing it to the stored
            // function.
            long offset = ((U.c_2) o).a_3;
            ((Function1) progress.getValue()).invoke(new U.c_2(offset));
            return Unit.INSTANCE;
        }

        }
    }
}
