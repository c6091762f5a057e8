/*
 * Groups four single-argument functions in one class, selected by kind. ChegaClientBridge uses
 * CONTEXT_UNWRAP and ACTIVITY_CHECK together to walk base contexts to an Activity, and
 * INSET_SCRIPT to build the CSS inset script; DRAWER draws a glyph into the scope it is given.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import kotlin.Pair;

import kotlin.Unit;

public final class ChegaLambda extends z2.i_2 implements y2.c_2 {
    /**
     * Shared instances, all with arity 1; kind alone decides which branch of k runs.
     */
    public static final ChegaLambda ACTIVITY_CHECK = new ChegaLambda(1, 1);
    public static final ChegaLambda CONTEXT_UNWRAP = new ChegaLambda(1, 2);
    public static final ChegaLambda DRAWER = new ChegaLambda(1, 0);
    public static final ChegaLambda INSET_SCRIPT = new ChegaLambda(1, 3);
    public final int kind;

    @Override
    public final Object k(Object obj) {
        switch (this.kind) {
            case 0:
                // Power glyph: an open arc with a vertical stroke from the top centre.
                X.d_2 scope = (X.d_2) obj;
                float stroke = scope.J(2);
                long color = V.r_2.c;
                // The arc box starts at 10% of the width and 14% of the height and is 80% of each.
                // On 100 by 100 that is a box at (10, 14) of size 80 by 80, swept 270 degrees from
                // -45.
                float arcLeft = U.f_2.d(scope.e()) * 0.1f;
                float arcTop = U.f_2.b(scope.e()) * 0.14f;
                X.h_2 arcStyle = new X.h_2(stroke, 0.0f, 1, 0, 26);
                scope.I(color, -45.0f, 270.0f, d0.c_2.d(arcLeft, arcTop), d0.c_2.e(U.f_2.d(scope.e()) * 0.8f, U.f_2.b(scope.e()) * 0.8f), 1.0f, arcStyle, null, 3);
                long lineStart = d0.c_2.d(U.c_2.d(scope.t()), stroke);
                // The stroke runs from one stroke width down to 44% of the height.
                long lineEnd = d0.c_2.d(U.c_2.d(scope.t()), U.f_2.b(scope.e()) * 0.44f);
                X.d_2.c0(scope, color, lineStart, lineEnd, stroke, 1, 480);
                return Unit.INSTANCE;
            case 1:
                return obj instanceof Activity;
            case 2:
                // A Context that is not a ContextWrapper yields null, which ends the walk over
                // base contexts.
                Context context = (Context) obj;
                ContextWrapper wrapper;
                if (context instanceof ContextWrapper) {
                    wrapper = (ContextWrapper) context;
                } else {
                    wrapper = null;
                }
                if (wrapper != null) {
                    return wrapper.getBaseContext();
                }
                return null;
            default:
                // Turns an (edge, size) pair into a CSS custom property assignment.
                Pair entry = (Pair) obj;
                // The float is printed with Java's default formatting, so 24 becomes '24.0px'.
                return "document.documentElement.style.setProperty('--chega-inset-" + ((String) entry.getFirst()) + "','" + ((Number) entry.getSecond()).floatValue() + "px');";
        }
    }

    public ChegaLambda(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }
}
