/*
 * A one-argument function object whose kind picks one of four actions, all using the stored color.
 * Kinds 0 and 1 build closed paths on an X.d_2 receiver, sized from its e() value, and fill them.
 * Kind 2 builds an S0_2 from a corner radius, a shadow and a colour filter chosen by Android SDK
 * level, and returns whatever scope.a gives back. The default branch hands a y.t_2 holding the
 * color to q0.i_2.c. Every branch except kind 2 returns Unit.INSTANCE.
 */
package app.update;

import A.S0_2;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DrawLambda extends z2.i_2 implements y2.c_2 {
    public final int kind;
    public final long color;

    /**
     * Takes color first and kind second; super(1) records the arity that matches k's single
     * receiver.
     */
    public DrawLambda(long color, int kind) {
        super(1);
        this.kind = kind;
        this.color = color;
    }

    @Override
    public final Object k(Object receiver) {
        switch (this.kind) {
            case 0: {
                X.d_2 $this$Canvas = (X.d_2) receiver;
                Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
                V.g_2 bolt = V.D_2.g();
                // Each point is a fraction of U.f_2.d and U.f_2.b of e(). Example: with 100 and
                // 200, the points run (58,0), (0,110), (40,110), (28,200), (100,70), (59,70).
                bolt.d(U.f_2.d($this$Canvas.e()) * 0.58f, 0.0f);
                bolt.c(0.0f, U.f_2.b($this$Canvas.e()) * 0.55f);
                bolt.c(U.f_2.d($this$Canvas.e()) * 0.4f, U.f_2.b($this$Canvas.e()) * 0.55f);
                bolt.c(U.f_2.d($this$Canvas.e()) * 0.28f, U.f_2.b($this$Canvas.e()));
                bolt.c(U.f_2.d($this$Canvas.e()), U.f_2.b($this$Canvas.e()) * 0.35f);
                bolt.c(U.f_2.d($this$Canvas.e()) * 0.59f, U.f_2.b($this$Canvas.e()) * 0.35f);
                // Closing the underlying path joins the last point back to the first before the
                // fill.
                bolt.a.close();
                X.d_2.o0($this$Canvas, bolt, this.color, null, 60);
                return Unit.INSTANCE;
            }
            case 1: {
                X.d_2 $this$Canvas = (X.d_2) receiver;
                Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
                // Every size in this branch scales with vMinor. Example: vMinor 100 gives center
                // (50,50), half 34, tl (16,16), a 68 by 68 box and a stroke of 9.
                float vMinor = U.f_2.c($this$Canvas.e());
                long center = d0.c_2.d(vMinor / 2.0f, vMinor / 2.0f);
                float half = 0.34f * vMinor;
                long tl = d0.c_2.d(U.c_2.d(center) - half, U.c_2.e(center) - half);
                long gapSize = d0.c_2.e(2 * half, 2 * half);
                float stroke = 0.09f * vMinor;
                // Passes 20 and 290 together with the box at tl of size gapSize, and an X.h_2
                // built from stroke.
                $this$Canvas.I(this.color, 20.0f, 290.0f, tl, gapSize, 1.0f, new X.h_2(stroke, 0.0f, 1, 0, 26), null, 3);
                // The arrow sits at 310 degrees around center at radius half. Example: half 34 at
                // center (50,50) gives tip at about (71.9, 24.0), because cos is 0.643 and sin is
                // -0.766.
                double gapCenter = Math.toRadians(310.0d);
                float r = half * 1.0f;
                long tip = d0.c_2.d(U.c_2.d(center) + (r * ((float) Math.cos(gapCenter))), U.c_2.e(center) + (r * ((float) Math.sin(gapCenter))));
                // ang is gapCenter turned a further quarter turn (pi/2), which is the direction
                // the head points.
                double ang = 1.5707963267948966d + gapCenter;
                float f = 0.2f * vMinor;
                // tip2 moves back from tip along ang by 0.2 times f, which is 0.04 times vMinor;
                // the head's two base points are then offset from it.
                long tip2 = d0.c_2.d(U.c_2.d(tip) - ((((float) Math.cos(ang)) * f) * 0.2f), U.c_2.e(tip) - ((((float) Math.sin(ang)) * f) * 0.2f));
                float hint = 0.2f * vMinor;
                V.g_2 arrowHead = V.D_2.g();
                // The triangle's first point lies ahead of tip along ang at 0.9 times hint; the
                // two base points sit on either side of tip2 along gapCenter at distance hint.
                arrowHead.d(U.c_2.d(tip) + ((((float) Math.cos(ang)) * hint) * 0.9f), U.c_2.e(tip) + ((((float) Math.sin(ang)) * hint) * 0.9f));
                arrowHead.c(U.c_2.d(tip2) + (((float) Math.cos(gapCenter)) * hint), U.c_2.e(tip2) + (((float) Math.sin(gapCenter)) * hint));
                arrowHead.c(U.c_2.d(tip2) - (((float) Math.cos(gapCenter)) * hint), U.c_2.e(tip2) - (((float) Math.sin(gapCenter)) * hint));
                arrowHead.a.close();
                X.d_2.o0($this$Canvas, arrowHead, this.color, null, 60);
                return Unit.INSTANCE;
            }
            case 2: {
                S.e_2 scope = (S.e_2) receiver;
                // The corner radius is half of U.f_2.d of scope.i.e(), and the same value is used
                // for both the shadow and the S0_2.
                float cornerRadius = U.f_2.d(scope.i.e()) / 2.0f;
                V.e_2 shadow = j0.e_2.C(scope, cornerRadius);
                int sdk = Build.VERSION.SDK_INT;
                long tintColor = this.color;
                ColorFilter filter;
                // SDK level 29 splits the path. Below it, the PorterDuffColorFilter is built from
                // an int colour and a mode taken from V.D_2. Mode code 5 is passed in both
                // branches and is also stored in V.j_2.
                if (sdk >= 29) {
                    filter = V.k_2.a.a(tintColor, 5);
                } else {
                    int argb = V.D_2.A(tintColor);
                    PorterDuff.Mode mode = V.D_2.C(5);
                    filter = new PorterDuffColorFilter(argb, mode);
                }
                V.j_2 tint = new V.j_2(tintColor, 5, filter);
                return scope.a(new S0_2(cornerRadius, shadow, tint));
            }
            default: {
                q0.i_2 drawWithCache = (q0.i_2) receiver;
                // The receiver here is cast to q0.i_2, so this branch works only when it is given
                // that type.
                drawWithCache.c(y.u.c, new y.t_2(w.D_2.Cursor, this.color, 2, true));
                return Unit.INSTANCE;
            }
        }
    }
}
