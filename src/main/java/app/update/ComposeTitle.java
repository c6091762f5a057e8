package app.update;

/**
 * Restart lambda that runs VpnScreen.statRow again with the captured arguments. The field named
 * color holds the modifier.
 */
public final class ComposeTitle extends z2.i_2 implements y2.e_2 {
    public final P.o_2 color;
    public final Colors i;
    public final String loc0;
    public final long pos;
    public final String tag;
    public final int loc;

    public ComposeTitle(String loc0, String tag, Colors colors, long pos, P.o_2 modifier, int loc) {
        super(2);
        this.loc0 = loc0;
        this.tag = tag;
        this.i = colors;
        this.pos = pos;
        this.color = modifier;
        this.loc = loc;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        // As in ComposeAction, the low bit is always set on loc before D.u.V.
        int changed = D.u.V(this.loc | 1);
        long position = this.pos;
        P.o_2 modifier = this.color;
        VpnScreen.statRow(this.loc0, this.tag, this.i, position, modifier, composer, changed);
        return k2.k_2.a;
    }
}
