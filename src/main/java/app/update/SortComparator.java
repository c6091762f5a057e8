/*
 * Compares in one of two modes: order 0 passes ServerEntry.ready with right before left, and any
 * other order passes s0.e_2.b with left before right; both hand the pair to j0.c_2.s.
 */
package app.update;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int order;

    public SortComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.order) {
            case 0:
                return j0.c_2.s(((ServerEntry) right).ready, ((ServerEntry) left).ready);
            default:
                return j0.c_2.s(((s0.e_2) left).b, ((s0.e_2) right).b);
        }
    }
}
