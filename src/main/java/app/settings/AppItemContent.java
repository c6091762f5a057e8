/*
 * Draws one row of an app list for a given index. It takes the item scope, index, composer and
 * change flags, and works out from the flags whether to skip the row. Otherwise it renders the
 * ServerEntry at that index through VpnUtils.AppRow, marked selected when its packageName is in
 * selectedNames.
 */
package app.settings;

import I2.ModifierFunction;

import app.util.VpnUtils;

import app.update.Colors;
import app.update.ServerEntry;

import java.util.List;
import java.util.Set;

public final class AppItemContent extends z2.i_2 implements y2.g_2 {
    public final List items;
    public final Set selectedNames;
    public final y2.c_2 onItemClick;
    public final y2.c_2 onItemLongClick;
    public final Colors style;

    public AppItemContent(List items, Set selectedNames, ModifierFunction onItemClick, ModifierFunction onItemLongClick, Colors style) {
        super(4);
        this.items = items;
        this.selectedNames = selectedNames;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.style = style;
    }

    @Override
    public final Object f(Object obj, Comparable obj2, Object obj3, Object obj4) {
        r.b_2 items = (r.b_2) obj;
        int i = ((Number) obj2).intValue();
        D.s_2 composer = (D.s_2) obj3;
        int changed = ((Number) obj4).intValue();
        int flags = changed;
        // The composer is asked only when the caller left this argument's bits (14) empty;
        // composer.g then picks 4 or 2. Bits 112 with 32 or 16 work the same way for the index.
        if ((changed & 14) == 0) {
            flags |= composer.g(items) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            flags |= composer.e(i) ? 32 : 16;
        }
        // Skip when neither the item scope nor the index changed
        if ((flags & 731) == 146 && composer.G()) {
            composer.U();
        } else {
            // items must hold ServerEntry values and i must be a valid index, or the cast or
            // List.get throws.
            ServerEntry item = (ServerEntry) this.items.get(i);
            composer.Z(-675545043);
            VpnUtils.AppRow(item, this.selectedNames.contains(item.packageName), this.onItemClick, this.onItemLongClick, this.style, composer, 32768);
            composer.t(false);
        }
        return k2.k_2.a;
    }
}
