/*
 * Renders one entry of a routing list of strings, after the same change-flag check used for the
 * app list. It lays out a box whose modifier is VpnUtils.applyCardBackground over fillMaxSize.
 * Inside the box, a row holds the entry text in the style's text color and the fixed label
 * "Напрямую" in its accent color. Box and row are opened by the same node sequence with shared
 * constructor and setters, and are closed together at the end, innermost first.
 */
package app.settings;

import A.s1_2;

import D.J0_2;
import D.s0_2;

import androidx.compose.foundation.layout.FillElement;

import app.util.VpnUtils;

import app.update.Colors;

import java.util.ArrayList;
import java.util.List;

public final class RoutingItemContent extends z2.i_2 implements y2.g_2 {
    public final List items;
    public final Colors style;

    public RoutingItemContent(ArrayList items, Colors style) {
        super(4);
        this.items = items;
        this.style = style;
    }

    @Override
    public final Object f(Object obj, Comparable obj2, Object obj3, Object obj4) {
        r.b_2 items = (r.b_2) obj;
        int i = ((Number) obj2).intValue();
        D.s_2 composer = (D.s_2) obj3;
        int changed = ((Number) obj4).intValue();
        int flags = changed;
        if ((changed & 14) == 0) {
            flags |= composer.g(items) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            flags |= composer.e(i) ? 32 : 16;
        }
        // Skip when neither the item scope nor the index changed
        if ((flags & 731) == 146 && composer.G()) {
            composer.U();
        } else {
            // Elements must be String; any other type fails this cast, and an out-of-range i fails
            // List.get.
            String item = (String) this.items.get(i);
            composer.Z(-676543801);
            P.l_2 create = P.l_2.b;
            FillElement fillMaxSize = androidx.compose.foundation.layout.c_2.a;
            Colors colors = this.style;
            // The same fillMaxSize value is reused unwrapped for the inner row, so only the box
            // carries the card background.
            P.o_2 applyCardBackground = VpnUtils.applyCardBackground(fillMaxSize, colors, false);
            // Outer box holding the card
            composer.Z(733328855);
            i0.H_2 measurePolicyRememberBoxMeasurePolicy = q.n_2.c(P.b_2.i, false, composer);
            composer.Z(-1323940314);
            // This hash is captured now and later checked against composer.P(). The key-hash
            // setter runs only on the composer.O_3 path or when that check fails.
            int compositeKeyHash = composer.P;
            s0_2 compositionLocalMap = composer.p();
            k0.n_2 constructor = k0.i_2.b;
            L.b_2 modifierMaterializerOf = i0.U_2.h(applyCardBackground);
            // When composer.a_3 is not a D.d_2, D.u.G() is called and throw null raises a
            // NullPointerException, so nothing below runs.
            if (!(composer.a_3 instanceof D.d_2)) {
                D.u.G();
                throw null;
            }
            composer.c0();
            // composer.O_3 chooses between o(constructor) and o0(); the row repeats this choice
            // with the same constructor.
            if (composer.O_3) {
                composer.o(constructor);
            } else {
                composer.o0();
            }
            k0.h_2 setMeasurePolicy = k0.i_2.e;
            // The setters run in this order: measure policy, then local map, then key hash. The
            // row repeats them in the same order with its own values.
            D.u.U(composer, measurePolicyRememberBoxMeasurePolicy, setMeasurePolicy);
            k0.h_2 setComposition = k0.i_2.d;
            D.u.U(composer, compositionLocalMap, setComposition);
            k0.h_2 setCompositeKeyHash = k0.i_2.f;
            if (composer.O_3 || !z2.h_2.a(composer.P(), compositeKeyHash)) {
                D.m_2.o(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
            }
            D.m_2.p(0, modifierMaterializerOf, new J0_2(composer), composer, 2058660585);
            // Inner row with the item name and the direct-route label
            P.f_2 verticalAlignment = P.b_2.n;
            composer.Z(693286680);
            i0.H_2 rowMeasurePolicy = q.L_2.a(q.i_2.a, verticalAlignment, composer);
            composer.Z(-1323940314);
            int compositeKeyHash2 = composer.P;
            s0_2 compositionLocalMap2 = composer.p();
            L.b_2 modifierMaterializerOf2 = i0.U_2.h(fillMaxSize);
            if (!(composer.a_3 instanceof D.d_2)) {
                D.u.G();
                throw null;
            }
            composer.c0();
            if (composer.O_3) {
                composer.o(constructor);
            } else {
                composer.o0();
            }
            D.u.U(composer, rowMeasurePolicy, setMeasurePolicy);
            D.u.U(composer, compositionLocalMap2, setComposition);
            if (composer.O_3 || !z2.h_2.a(composer.P(), compositeKeyHash2)) {
                D.m_2.o(compositeKeyHash2, composer, compositeKeyHash2, setCompositeKeyHash);
            }
            D.m_2.p(0, modifierMaterializerOf2, new J0_2(composer), composer, 2058660585);
            // Only the name text gets the modifier built from create and 1.0F; the label passes
            // null instead.
            P.o_2 nameModifier = q.M_2.a(create, 1.0F);
            // Name size is built from 13 and label size from 11, both through a.a_2.w.
            long nameSize = a.a_2.w(13);
            s1_2.b(item, nameModifier, colors.text, nameSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131056);
            long labelSize = a.a_2.w(11);
            s1_2.b("Напрямую", null, colors.accent, labelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
            // These two identical calls close the two layouts opened above, inner row first, then
            // the outer box, so they stay one per nested layout.
            D.m_2.s(composer, false, true, false, false);
            D.m_2.s(composer, false, true, false, false);
            composer.t(false);
        }
        return k2.k_2.a;
    }
}
