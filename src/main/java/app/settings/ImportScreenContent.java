/*
 * Two-argument body whose meaning depends on which constructor ran. Variant 0 is a composable
 * column holding a delete button and a cancel button, with the delete label chosen by the captured
 * flag. Variant 1 receives two floats, picks one by the flag, launches a s.A_2 action on the
 * captured scope and answers TRUE.
 */
package app.settings;

import D.J0_2;
import D.s0_2;

import app.dialogs.DismissAction;
import app.profiles.ConfirmDeleteAction;

public final class ImportScreenContent extends z2.i_2 implements y2.e_2 {
    public final int variant;
    /**
     * Untyped because the two variants store different things: a delete action or a scope in
     * primary, and a dismiss action or r.c_2 state in secondary.
     */
    public final Object $primary;
    public final Object $secondary;
    public final boolean $condition;

    public ImportScreenContent(ConfirmDeleteAction deleteAction, DismissAction dismissAction, boolean isSubscription) {
        super(2);
        this.variant = 0;
        this.$primary = deleteAction;
        this.$secondary = dismissAction;
        this.$condition = isSubscription;
    }

    public ImportScreenContent(boolean useSecond, N2.e_2 scope, r.c_2 state) {
        super(2);
        this.variant = 1;
        this.$condition = useSecond;
        this.$primary = scope;
        this.$secondary = state;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                if ((changed & 11) != 2 || !composer.G()) {
                    composer.Z(-483455358);
                    P.l_2 modifier = P.l_2.b;
                    i0.H_2 measurePolicy = q.q_2.a(q.i_2.c, P.b_2.p, composer);
                    composer.Z(-1323940314);
                    int compositeKey = composer.P;
                    s0_2 localMap = composer.p();
                    k0.j_2.f.getClass();
                    k0.n_2 nodeFactory = k0.i_2.b;
                    L.b_2 content = i0.U_2.h(modifier);
                    if (!(composer.a_3 instanceof D.d_2)) {
                        D.u.G();
                        throw null;
                    }
                    composer.c0();
                    if (composer.O_3) {
                        composer.o(nodeFactory);
                    } else {
                        composer.o0();
                    }
                    D.u.U(composer, measurePolicy, k0.i_2.e);
                    D.u.U(composer, localMap, k0.i_2.d);
                    k0.h_2 setCompositeKey = k0.i_2.f;
                    if (composer.O_3 || !z2.h_2.a(composer.P(), compositeKey)) {
                        D.m_2.o(compositeKey, composer, compositeKey, setCompositeKey);
                    }
                    content.i(new J0_2(composer), composer, 0);
                    composer.Z(2058660585);
                    // The delete label wraps DeleteButtonText with the flag, so its text follows
                    // isSubscription.
                    L.b_2 deleteLabel = L.g_2.b(composer, 232796875, new DeleteButtonText(this.$condition));
                    // Casts primary to y2.a_2 for the click; it must implement that type or this
                    // throws ClassCastException.
                    A.Q_2.f((y2.a_2) this.$primary, null, false, null, null, null, null, null, null, deleteLabel, composer, 805306368, 510);
                    L.b_2 cancelLabel = DialogButtonLabels.cancelLabel;
                    // Cancel uses the shared DialogButtonLabels.cancelLabel and the secondary
                    // action.
                    A.Q_2.f((y2.a_2) this.$secondary, null, false, null, null, null, null, null, null, cancelLabel, composer, 805306368, 510);
                    D.m_2.s(composer, false, true, false, false);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
            default: {
                float first = ((Number) obj).floatValue();
                float second = ((Number) obj2).floatValue();
                // Example: with useSecond true and arguments 0f and 1f the target is 1f; with
                // false it is 0f.
                float target = this.$condition ? second : first;
                s.A_2 action = new s.A_2((r.c_2) this.$secondary, target, null);
                // The action is handed to I2.E_2.s with primary as the scope, and TRUE is returned
                // once that call returns.
                I2.E_2.s((I2.B_2) this.$primary, null, null, action, 3);
                return Boolean.TRUE;
            }
        }
    }
}
