/*
 * Repeats an AppUtils.updateDialog call with the values captured at construction and the composer
 * given to j. Unlike ConnectionFormUpdater, it casts none of its fields, because they are passed
 * in the types updateDialog already takes.
 */
package app.settings;

import app.proxy.UpdateInfo;
import app.util.AppUtils;

/**
 * Forwards its stored arguments to AppUtils.updateDialog. The incoming flag value is read but
 * ignored.
 */
public final class ImportFieldsUpdater extends z2.i_2 implements y2.e_2 {

    public final UpdateInfo state;

    public final int mode;

    public final boolean enabled;

    public final y2.a_2 onBack;

    public final y2.a_2 onClick;

    public final y2.a_2 onLongClick;

    /**
     * Bit 1 is set on this before D.u.V, so a stored 6 is passed on as 7.
     */
    public final int changedFlags;

    public ImportFieldsUpdater(UpdateInfo state, int mode, boolean enabled, y2.a_2 onBack, y2.a_2 onClick,
            y2.a_2 onLongClick, int changedFlags) {
        super(2);
        this.state = state;
        this.mode = mode;
        this.enabled = enabled;
        this.onBack = onBack;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        int flags = D.u.V(changedFlags | 1);
        y2.a_2 onClick = this.onClick;
        y2.a_2 onLongClick = this.onLongClick;
        // All six stored values and the adjusted flags go out in the constructor's order, with the
        // composer placed just before the flags.
        AppUtils.updateDialog(state, mode, enabled, onBack, onClick, onLongClick, composer, flags);
        return k2.k_2.a;
    }
}
