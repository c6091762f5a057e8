/*
 * Emits a vertical column with a text input bound to $state and, when $label is non-null, a text
 * line beneath it in $color. The input shows the state's current String and is disabled when
 * $readOnly. Edits go back through a k1.n_2 updater that is stored in the composer. The whole body
 * is skipped when the changed flags and $composer.G() allow it.
 */
package app.settings;

import A.Y0_2;
import A.s1_2;

import D.J0_2;
import D.g0_2;
import D.s0_2;

public final class LabeledTextField extends z2.i_2 implements y2.e_2 {

    public final boolean $readOnly;
    public final String $label;
    public final g0_2 $state;
    public final Y0_2 $textStyle;
    public final long $color;

    public LabeledTextField(boolean readOnly, String label, g0_2 state, Y0_2 textStyle, long color) {
        super(2);
        this.$readOnly = readOnly;
        this.$label = label;
        this.$state = state;
        this.$textStyle = textStyle;
        this.$color = color;
    }

    @Override
	public final Object j(Object p0, Object p1) {
        D.s_2 $composer = (D.s_2) p0;
        int $changed = ((Number) p1).intValue();
        // Skip path: when the bits 0xB of $changed equal 2 and G() returns true, only U() runs and
        // nothing is emitted.
        if (($changed & 0xB) == 2 && $composer.G()) {
            $composer.U();
        } else {
            $composer.Z(-483455358);
            P.l_2 $this$Column = P.l_2.b;
            i0.H_2 measurePolicy = q.q_2.a(q.i_2.c, P.b_2.p, $composer);
            $composer.Z(-1323940314);
            int compositeKeyHash = $composer.P;
            s0_2 localMap = $composer.p();
            k0.j_2.f.getClass();
            k0.n_2 factory = k0.i_2.b;
            L.b_2 modifier = i0.U_2.h($this$Column);
            // The node is only built on a composer whose a_3 is a D.d_2. Otherwise D.u.G() runs
            // and the following throw null raises NullPointerException if G returns.
            if (!($composer.a_3 instanceof D.d_2)) {
                D.u.G();
                throw null;
            }
            $composer.c0();
            // O_3 decides between creating a new node from factory and reusing the existing node
            // through o0().
            if ($composer.O_3) {
                $composer.o(factory);
            } else {
                $composer.o0();
            }
            D.u.U($composer, measurePolicy, k0.i_2.e);
            D.u.U($composer, localMap, k0.i_2.d);
            k0.h_2 setCompositeKeyHash = k0.i_2.f;
            // The key hash is written only for a newly created node or when the stored value
            // differs from compositeKeyHash, which avoids redundant writes.
            if ($composer.O_3 || !z2.h_2.a($composer.P(), compositeKeyHash)) {
                D.m_2.o(compositeKeyHash, $composer, compositeKeyHash, setCompositeKeyHash);
            }
            D.m_2.p(0, modifier, new J0_2($composer), $composer, 2058660585);
            String stringValue = (String) $state.getValue();
            boolean enabled = !$readOnly;
            // showLabel is also passed to the input, so a null $label both removes the text line
            // below and turns that input flag off.
            boolean showLabel = $label != null;
            $composer.Z(-663524594);
            // g($state) reports whether the state object changed since the last run. Together with
            // the D.l_2.a check, this rebuilds the updater only on the first run or after $state
            // is replaced; otherwise the object returned by P() is reused.
            boolean stateChanged = $composer.g($state);
            Object valueSetter = $composer.P();
            if (stateChanged || valueSetter == D.l_2.a) {
                valueSetter = new k1.n_2($state, 11);
                $composer.l0(valueSetter);
            }
            y2.c_2 onValueChange = (y2.c_2) valueSetter;
            $composer.t(false);
            A.s0_2.a(
                    stringValue,
                    onValueChange,
                    null,
                    enabled,
                    false,
                    null,
                    TextFieldLabels.label,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    showLabel,
                    null,
                    null,
                    null,
                    true,
                    0,
                    0,
                    null,
                    null,
                    this.$textStyle,
                    $composer,
                    1572864,
                    12582912,
                    0,
                    4054964
            );
            $composer.Z(-663518144);
            String label = $label;
            // The label gets a top padding of 8 through b_2.i, while the other sizes stay 0.
            if (label != null) {
                s1_2.b(
                        label,
                        androidx.compose.foundation.layout.b_2.i($this$Column, 0.0F, 8, 0.0F, 0.0F, 13),
                        this.$color,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        $composer,
                        48,
                        0,
                        131064
                );
            }
            // This call and the t(false) after it close the groups and node opened earlier in this
            // branch, so they must stay in step with those openings.
            D.m_2.s($composer, false, false, true, false);
            $composer.t(false);
        }
        return k2.k_2.a;
    }

}
