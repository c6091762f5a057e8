/*
 * Emits a button labelled by a DialogButtonLabel with variant 1 in $color. Clicking it runs a
 * D.q_2 built from $onChange, $text and $state. The click action is kept in the composer and is
 * rebuilt only on the first run or when $onChange or $text changes.
 */
package app.settings;

import D.g0_2;

import I2.l0_2;

public final class StateTextContent extends z2.i_2 implements y2.e_2 {

    public final y2.c_2 $onChange;
    public final String $text;
    public final g0_2 $state;
    public final long $color;

    public StateTextContent(l0_2 onChange, String text, g0_2 state, long color) {
        super(2);
        this.$onChange = onChange;
        this.$text = text;
        this.$state = state;
        this.$color = color;
    }

    @Override
	public final Object j(Object p0, Object p1) {
        D.s_2 $composer = (D.s_2) p0;
        int $changed = ((Number) p1).intValue();
        if (($changed & 0xB) != 2 || !$composer.G()) {
            $composer.Z(-663494565);
            y2.c_2 onChange = $onChange;
            String text = $text;
            // The non-short-circuit | runs both g calls every time, so the composer records both
            // inputs even when the first already differs. $state is not checked, so a new $state
            // alone keeps the old action.
            boolean inputsChanged = $composer.g(onChange) | $composer.g(text);
            Object clickAction = $composer.P();
            if (inputsChanged || clickAction == D.l_2.a) {
                clickAction = new D.q_2((l0_2) onChange, text, $state, 5);
                $composer.l0(clickAction);
            }
            y2.a_2 onClick = (y2.a_2) clickAction;
            $composer.t(false);
            A.Q_2.f(
                    onClick,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    L.g_2.b($composer, 626839334, new DialogButtonLabel($color, 1)),
                    $composer,
                    805306368,
                    510
            );
        } else {
            $composer.U();
        }
        return k2.k_2.a;
    }

}
