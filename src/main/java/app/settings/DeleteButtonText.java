/*
 * Three-argument label body for a text button: it receives a row scope, the composer and changed
 * flags, and draws one of two fixed texts.
 */
package app.settings;

import A.s1_2;

public final class DeleteButtonText extends z2.i_2 implements y2.f_2 {
    public final boolean $isSubscription;

    public DeleteButtonText(boolean isSubscription) {
        super(3);
        this.$isSubscription = isSubscription;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        q.M_2 rowScope = (q.M_2) obj;
        D.s_2 composer = (D.s_2) obj2;
        int changed = ((Number) obj3).intValue();
        z2.h_2.e(rowScope, "$this$TextButton");
        // Skips only when changed masked with 81 equals 16 and composer.G() is true.
        if ((changed & 81) != 16 || !composer.G()) {
            // isSubscription selects between the two label strings.
            String str = this.$isSubscription ? "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0443" : "\u0423\u0434\u0430\u043b\u0438\u0442\u044c";
            s1_2.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        } else {
            composer.U();
        }
        return k2.k_2.a;
    }
}
