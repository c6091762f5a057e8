/*
 * Composable two-argument body for a delete confirmation, where variant 0 draws the title and any
 * other variant draws the explanatory text. Both choose their output from isSubscription.
 */
package app.settings;

import A.s1_2;

public final class DeleteConfirmDialog extends z2.i_2 implements y2.e_2 {
    public final int variant;
    public final boolean $isSubscription;

    public DeleteConfirmDialog(int variant, boolean isSubscription) {
        super(2);
        this.variant = variant;
        this.$isSubscription = isSubscription;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                // Skips via composer.U() when changed masked with 11 is 2 and composer.G() holds.
                if ((changed & 11) != 2 || !composer.G()) {
                    // One of two fixed title strings, picked by isSubscription.
                    String str = this.$isSubscription ? "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0443?" : "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u043f\u0440\u043e\u0444\u0438\u043b\u044c?";
                    s1_2.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
            default: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                if ((changed & 11) != 2 || !composer.G()) {
                    // For a non-subscription item this variant draws nothing, though it still runs
                    // rather than skipping.
                    if (this.$isSubscription) {
                        // Passes changed flags 6 instead of the 0 used by the title.
                        s1_2.b("\u041f\u0440\u043e\u0444\u0438\u043b\u044c \u0438\u0437 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0438: \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u0435 \u0443\u0431\u0435\u0440\u0451\u0442 \u0432\u0441\u044e \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0443.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    }
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
        }
    }
}
