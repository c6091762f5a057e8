package app.batch;

import D.g0_2;

import java.util.ArrayList;
import java.util.List;

import app.batch.d_2;
import app.batch.e_2;
import app.batch.h_2;
import app.batch.i_2;
import app.batch.k_2;
import app.batch.m_2;
import app.batch.n_2;
import app.batch.o_2;

// Keeps the events that were started and not yet ended, and publishes whether any remain.
public final class ItemCountTracker implements L2.f_2 {
    public final int kind;
    public final List items;
    public final g0_2 hasItems;

    public ItemCountTracker(ArrayList list, g0_2 hasItems, int kind) {
        this.kind = kind;
        this.items = list;
        this.hasItems = hasItems;
    }

    /**
     * kind picks which start and end event classes count. Kind 0 pairs d_2/e_2, kind 1 pairs
     * h_2/i_2, and any other kind pairs n_2 with o_2 or m_2.
     */
    @Override
    public final Object l(Object o, p2.d_2 continuation) {
        switch (kind) {
            case 0: {
                k_2 event = (k_2) o;
                List list = this.items;
                if (event instanceof d_2) {
                    list.add(event);
                } else if (event instanceof e_2) {
                    // Removes the first matching start event from the list; if it is not there,
                    // nothing changes.
                    list.remove(((e_2) event).a);
                }
                // Republished after every event, even ones of other types. So a start added twice
                // needs two ends before this turns false.
                this.hasItems.setValue(Boolean.valueOf(!list.isEmpty()));
                return k2.k_2.a;
            }
            case 1: {
                k_2 event = (k_2) o;
                List list = this.items;
                if (event instanceof h_2) {
                    list.add(event);
                } else if (event instanceof i_2) {
                    list.remove(((i_2) event).a);
                }
                this.hasItems.setValue(Boolean.valueOf(!list.isEmpty()));
                return k2.k_2.a;
            }
            default: {
                k_2 event = (k_2) o;
                List list = this.items;
                if (event instanceof n_2) {
                    list.add(event);
                } else if (event instanceof o_2) {
                    list.remove(((o_2) event).a);
                } else if (event instanceof m_2) {
                    list.remove(((m_2) event).a);
                }
                this.hasItems.setValue(Boolean.valueOf(!list.isEmpty()));
                return k2.k_2.a;
            }
        }
    }
}
