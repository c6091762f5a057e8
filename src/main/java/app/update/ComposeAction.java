/*
 * Restart lambda that reruns VpnScreen.statusBadge with the label, positions, density state,
 * connection flag and server type captured at construction.
 */
package app.update;

import D.e1_2;

import kotlin.Unit;

public final class ComposeAction extends z2.i_2 implements y2.e_2 {
    public final y2.a_2 action;
    public final boolean connected;
    public final e1_2 density;
    public final long end;
    public final String label;
    public final int changed;
    public final long pos;

    /**
     * The ServerType is stored in a field typed y2.a_2. This is sound only because the constructor
     * accepts nothing else, so the cast in j always holds.
     */
    public ComposeAction(String label, long pos, long end, e1_2 density, boolean connected, ServerType action, int changed) {
        super(2);
        this.label = label;
        this.pos = pos;
        this.end = end;
        this.density = density;
        this.connected = connected;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        // The low bit is always set on changed before it goes through D.u.V.
        int changed = D.u.V(this.changed | 1);
        e1_2 densityState = this.density;
        ServerType serverType = (ServerType) this.action;
        VpnScreen.statusBadge(this.label, this.pos, this.end, densityState, this.connected, serverType, composer, changed);
        return Unit.INSTANCE;
    }
}
