/*
 * Rebuilds the click action, a k0.W_2 wrapping $onValueChange, only when that callback differs
 * from the remembered one or no action is stored yet. The button is labelled with a
 * DialogButtonLabel of variant 0 in $textColor.
 */
package app.settings;

import I2.l0_2;

/**
 * Button content whose click goes through a remembered callback built from
 * {@code $onValueChange}; the button is disabled while read-only.
 */
public final class SwitchContent extends z2.i_2 implements y2.e_2 {

    public final boolean $readOnly;
    public final y2.c_2 $onValueChange;
    public final long $textColor;

    public SwitchContent(boolean readOnly, l0_2 onValueChange, long textColor) {
        super(2);
        this.$readOnly = readOnly;
        this.$onValueChange = onValueChange;
        this.$textColor = textColor;
    }

    @Override
	public final Object j(Object p0, Object p1) {
        D.s_2 $composer = (D.s_2) p0;
        int $changed = ((Number) p1).intValue();
        // When the bits 0xB of $changed equal 2 and G() returns true, only U() is called and no
        // button is emitted.
        if (($changed & 0xB) == 2 && $composer.G()) {
            $composer.U();
        } else {
            boolean enabled = !$readOnly;
            $composer.Z(1451885611);
            y2.c_2 onClick = $onValueChange;
            boolean callbackChanged = $composer.g(onClick);
            Object clickAction = $composer.P();
            // In either case a new action is built and stored. Otherwise the stored object is
            // reused, so the button keeps the same click instance across runs while $onValueChange
            // stays the same.
            if (callbackChanged || clickAction == D.l_2.a) {
                clickAction = new k0.W_2(1, (l0_2) onClick);
                $composer.l0(clickAction);
            }
            y2.a_2 onValueChange = (y2.a_2) clickAction;
            $composer.t(false);
            A.Q_2.f(
                    onValueChange,
                    null,
                    enabled,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    L.g_2.b($composer, 810211097, new DialogButtonLabel($textColor, 0)),
                    $composer,
                    805306368,
                    506
            );
        }
        return k2.k_2.a;
    }

}
