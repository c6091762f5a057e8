package app.update;

import kotlin.Unit;

/**
 * Restart lambda that runs VpnScreen.statRow again with the captured arguments.
 */
public final class ComposeTitle extends z2.i_2 implements y2.e_2 {
    public final P.o_2 modifier;
    public final Colors colors;
    public final String title;
    public final long pos;
    public final String tag;
    public final int changed;

    public ComposeTitle(String title, String tag, Colors colors, long pos, P.o_2 modifier, int changed) {
        super(2);
        this.title = title;
        this.tag = tag;
        this.colors = colors;
        this.pos = pos;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        // As in ComposeAction, the low bit is always set on changed before D.u.V.
        int changed = D.u.V(this.changed | 1);
        VpnScreen.statRow(this.title, this.tag, this.colors, this.pos, this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
