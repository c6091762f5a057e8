/*
 * Captures every argument of one VpnScreen.vpnContent call so that the call can be replayed later
 * with a composer. Each invoke casts the first argument to D.s_2, passes the stored values back
 * unchanged, and derives the flags argument from the stored $changed.
 */
package app.update;

import app.settings.SelectionHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ContentComposable extends Lambda implements Function2 {
    public final ScreenState $screenState;
    public final SelectionHandler $vpnControl;
    public final Theme $theme;
    public final Function1 $lockPopupRect;
    public final P.o_2 $modifier;
    public final boolean $expanded;
    public final Function2 $onMainContent;
    /**
     * Flags captured from the original call; invoke ORs in 1 and hands the result through D.u.V
     * rather than passing the raw value.
     */
    public final int $changed;

    public ContentComposable(ScreenState screenState, SelectionHandler handler, Theme theme, Function1 lockPopupRect, P.o_2 modifier, boolean expanded, Function2 onMainContent, int changed) {
        super(2);
        this.$screenState = screenState;
        this.$vpnControl = handler;
        this.$theme = theme;
        this.$lockPopupRect = lockPopupRect;
        this.$modifier = modifier;
        this.$expanded = expanded;
        this.$onMainContent = onMainContent;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        // The int argument on the line above is unboxed and then ignored, so flags come only from
        // the captured $changed.
        int updateChangedFlags = D.u.V(this.$changed | 1);
        Function1 lockPopupRect = this.$lockPopupRect;
        P.o_2 modifier = this.$modifier;
        VpnScreen.vpnContent(this.$screenState, this.$vpnControl, this.$theme, lockPopupRect, modifier, this.$expanded, this.$onMainContent, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
