/*
 * Builds a clickable button whose label is a DialogButtonLabel drawn in $color. j unboxes its two
 * arguments and passes them to invoke. On the drawing path, invoke builds the label for variant
 * and hands it, with $action, to A.Q_2.f.
 */
package app.settings;

/**
 * Button content running {@code $action}; {@code variant} picks which label is shown.
 */
public final class DeleteOrCancelButton extends z2.i_2 implements y2.e_2 {

    /**
     * 0 selects DialogButtonLabel kind 3, and any other value selects kind 4.
     */
    public final int variant;
    public final y2.a_2 $action;
    public final long $color;

    public DeleteOrCancelButton(z2.f_2 action, long color, int variant) {
        super(2);
        this.variant = variant;
        // The constructor takes a z2.f_2 and casts it to y2.a_2, so an action of any other type
        // fails here with ClassCastException rather than later, on a click.
        this.$action = (y2.a_2) action;
        this.$color = color;
    }

    Object invoke(D.s_2 $composer, int $changed) {
        if (($changed & 0xB) != 2 || !$composer.G()) {
            y2.a_2 action = $action;
            // Each branch passes its own numeric key to L.g_2.b together with a different label
            // kind.
            L.b_2 label = variant == 0
                    ? L.g_2.b($composer, 1804920128, new DialogButtonLabel($color, 3))
                    : L.g_2.b($composer, 1497374018, new DialogButtonLabel($color, 4));
            A.Q_2.f(
                    action,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    label,
                    $composer,
                    805306368,
                    510
            );
        } else {
            // This path is taken when ($changed & 0xB) equals 2 and $composer.G() returns true; no
            // label is built and $action is not used.
            $composer.U();
        }
        return k2.k_2.a;
    }

    @Override
    public final Object j(Object p1, Object p2) {
        // Unboxes the arguments and delegates to invoke.
        return invoke((D.s_2) p1, ((Number) p2).intValue());
    }
}
