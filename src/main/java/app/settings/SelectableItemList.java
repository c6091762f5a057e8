/*
 * Builds one menu row per index: it looks up the entry in $items and emits a MenuEntries.entry
 * that calls $onSelect with that entry when clicked. The row title comes from d(), with a mark in
 * front when the entry's b() equals $selectionState.b.
 */
package app.settings;

import I2.l0_2;

import java.util.List;

import app.update.B0_2;

public final class SelectableItemList extends z2.i_2 implements y2.g_2 {

    public final List $items;
    public final B0_2 $selectionState;
    public final y2.c_2 $onSelect;

    public SelectableItemList(List items, B0_2 selectionState, l0_2 onSelect) {
        super(4);
        this.$items = items;
        this.$selectionState = selectionState;
        this.$onSelect = onSelect;
    }

    @Override
	public final Object f(Object p0, Comparable p1, Object p2, Object p3) {
        r.b_2 $this$items = (r.b_2) p0;
        int index = ((Number) p1).intValue();
        D.s_2 $composer = (D.s_2) p2;
        int $changed = ((Number) p3).intValue();
        // When the receiver's bits are still 0, they are filled with 4 if g reports a change and 2
        // if not. The index fills its 0x70 bits with 32 or 16 in the same way.
        if (($changed & 0xE) == 0) {
            $changed |= ($composer.g($this$items) ? 4 : 2);
        }
        if (($changed & 0x70) == 0) {
            $changed |= ($composer.e(index) ? 32 : 16);
        }
        // 0x92 is the masked value when both the receiver and the index were marked unchanged (2
        // and 16) and the caller set bit 0x80. Only then, with G() true, is the row skipped.
        if (($changed & 0x2DB) != 0x92 || !$composer.G()) {
            // An index outside $items throws IndexOutOfBoundsException, and an element that is not
            // an app.proxy.I_2 throws ClassCastException.
            app.proxy.I_2 item = (app.proxy.I_2) $items.get(index);
            $composer.Z(-1987801265);
            // The selected entry gets a check mark in front of its title
            String title = z2.h_2.a($selectionState.b, item.b()) ? "\u2713  " + item.d() : item.d();
            MenuEntries.entry(title, new S.c_2($onSelect, 17, item), null, item.e(), $composer, 0, 4);
            $composer.t(false);
        } else {
            $composer.U();
        }
        return k2.k_2.a;
    }

}
