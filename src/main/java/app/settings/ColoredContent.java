/*
 * Re-invokes VpnUiHelpers.dividerWithColor with the captured width and color, ignoring its own int
 * argument.
 */
package app.settings;

import app.vpn.ui.VpnUiHelpers;

public final class ColoredContent extends z2.i_2 implements y2.e_2 {
    public final float $width;
    public final long $color;
    public final int $$changed;

    public ColoredContent(float width, long color, int changed) {
        super(2);
        this.$width = width;
        this.$color = color;
        this.$$changed = changed;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        // Sets the low bit on the captured changed flags before passing them through D.u.V.
        int flags = D.u.V(this.$$changed | 1);
        VpnUiHelpers.dividerWithColor(this.$width, this.$color, composer, flags);
        return k2.k_2.a;
    }
}
