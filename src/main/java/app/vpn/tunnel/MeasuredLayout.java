/*
 * Measure result that forwards width, height, alignment lines and placement to a delegate. It also
 * keeps the measured items, an anchor item with an offset into it, and scroll state. shiftItems
 * moves the already measured items in place by a small amount. It returns false whenever the shift
 * can't be done that way, leaving every field untouched.
 */
package app.vpn.tunnel;

import layout.MeasureResult;
import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MeasuredLayout implements MeasureResult {
    /**
     * When true, shiftItems always refuses.
     */
    public final boolean locked;
    public final List items;
    public final int mainSize;
    public final int crossSize;
    /**
     * Offset into the anchor item; each applied shift n is subtracted from it.
     */
    public int offset;
    public boolean reverse;
    public float scrollDelta;
    public final LayoutItem anchor;
    public final MeasureResult delegate;
    public final float spacing;
    public final int padding;

    public MeasuredLayout(LayoutItem anchor, int offset, boolean reverse, float scrollDelta, MeasureResult delegate, float spacing, boolean locked, List items, int mainSize, int crossSize, int padding) {
        this.anchor = anchor;
        this.offset = offset;
        this.reverse = reverse;
        this.scrollDelta = scrollDelta;
        this.delegate = delegate;
        this.spacing = spacing;
        this.locked = locked;
        this.items = items;
        this.mainSize = mainSize;
        this.crossSize = crossSize;
        this.padding = padding;
    }

    @Override
    public final int width() {
        return this.delegate.width();
    }

    @Override
    public final int height() {
        return this.delegate.height();
    }

    /**
     * n is the shift in pixels, negative or positive. When updateEntries is true, the placeables
     * of each visible item are also walked.
     */
    public final boolean shiftItems(int n, boolean updateEntries) {
        boolean bl2 = false;
        if (this.locked || this.items.isEmpty() || this.anchor == null) {
            return false;
        }
        int anchorOffset = this.offset;
        LayoutItem layoutItem = this.anchor;
        // The anchor must still contain the offset after the shift: with offset 10 and anchor size
        // 50, n must lie between -39 and 10.
        if (anchorOffset - n < 0 || anchorOffset - n >= layoutItem.size) {
            return false;
        }
        LayoutItem layoutItem2 = (LayoutItem)CollectionsKt.first(this.items);
        // A hidden first or last item rejects the shift, since the room check below relies on
        // their positions.
        if (layoutItem2.hidden || (layoutItem = (LayoutItem)CollectionsKt.last(this.items)).hidden) {
            return false;
        }
        // room is measured from the first and last items against mainSize and crossSize. E.g. n =
        // 5, mainSize 100, first at 90, crossSize 80, last at 70: room = min(10, 10) = 10.
        int room = n < 0 ? Math.min(layoutItem2.position + layoutItem2.size - this.mainSize, layoutItem.position + layoutItem.size - this.crossSize) : Math.min(this.mainSize - layoutItem2.position, this.crossSize - layoutItem.position);
        // Strict comparison: a shift whose size equals room is rejected; in the example above 5 <
        // 10 passes.
        if ((n < 0 ? room > -n : room > n)) {
            bl2 = true;
        }
        if (!bl2) {
            return false;
        }
        this.offset -= n;
        int itemCount = this.items.size();
        int index = 0;
        while (index < itemCount) {
            layoutItem = (LayoutItem)this.items.get(index);
            if (!layoutItem.hidden) {
                layoutItem.position += n;
                int offsetCount = layoutItem.offsets.length;
                int slot = 0;
                while (slot < offsetCount) {
                    // Only every other slot moves. Even slots move for a forward item and odd
                    // slots for a reversed one, e.g. slots 0 and 2 of a four-slot array for a
                    // forward item.
                    if (layoutItem.reverse ? slot % 2 == 1 : slot % 2 == 0) {
                        int[] arrn = layoutItem.offsets;
                        arrn[slot] = arrn[slot] + n;
                    }
                    ++slot;
                }
                if (updateEntries) {
                    int placeableCount = layoutItem.placeables.size();
                    int placeableIndex = 0;
                    while (placeableIndex < placeableCount) {
                        ItemEntry itemEntry = (ItemEntry)((LinkedHashMap)layoutItem.owner.entries).get(layoutItem.key);
                        ++placeableIndex;
                    }
                }
            }
            ++index;
        }
        // Keeps only the latest shift, not a running total.
        this.scrollDelta = n;
        // reverse is only ever switched on here, by a positive shift; a later negative shift
        // leaves it true.
        if (!this.reverse && n > 0) {
            this.reverse = true;
        }
        return true;
    }

    @Override
    public final Map alignmentLines() {
        return this.delegate.alignmentLines();
    }

    @Override
    public final void placeChildren() {
        this.delegate.placeChildren();
    }
}
