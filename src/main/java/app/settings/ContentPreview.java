/*
 * Two-argument callback that casts its arguments and forwards them to invoke. invoke calls
 * j1.c_2.l with the captured $selected flag, the composer and flags derived from $$changed. Both
 * branches in j and in invoke run identical code, so variant does not change the outcome.
 */
package app.settings;

public final class ContentPreview extends z2.i_2 implements y2.e_2 {

    public final int variant;
    public final boolean $selected;
    public final int $$changed;

    public ContentPreview(int changed, int variant, boolean selected) {
        super(2);
        this.variant = variant;
        this.$selected = selected;
        this.$$changed = changed;
    }

    @Override
	public final Object j(Object p1, Object p2) {
        switch (variant) {
            default: {
                return invoke((D.s_2) p1, ((Number) p2).intValue());
            }
            case 0: {
                return invoke((D.s_2) p1, ((Number) p2).intValue());
            }
        }
    }

    public final Object invoke(D.s_2 $composer, int p2) {
        switch (variant) {
            case 0: {
                // OR-ing in 1 means bit 0 is always set before D.u.V, e.g. a changed value of 6
                // becomes 7.
                int flags = D.u.V(this.$$changed | 1);
                j1.c_2.l($selected, $composer, flags);
                return k2.k_2.a;
            }
            default: {
                int flags = D.u.V(this.$$changed | 1);
                j1.c_2.l($selected, $composer, flags);
                return k2.k_2.a;
            }
        }
    }

}
