/*
 * Replays one VpnScreen.ActionRow call with a given composer, using the fifteen values captured at
 * construction. Of the three flag words, only $changed gets 1 ORed in before going through D.u.V.
 * $changed1 goes through D.u.V unchanged, and $default is forwarded as it is.
 */
package app.update;

import D.e1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ScreenContent extends Lambda implements Function2 {
    public final String $title;
    public final Colors $colors;
    public final boolean $selected;
    public final e1_2 $progress;
    public final P.o_2 $modifier;
    public final boolean $highlighted;
    public final String $subtitle;
    public final String $caption;
    public final String $badge;
    public final String $footnote;
    public final Function3 $content;
    public final Function0 $onClick;
    public final int $changed;
    public final int $changed1;
    public final int $default;

    /**
     * Parameter order mirrors ActionRow's, with the three flag ints last.
     */
    public ScreenContent(String title, Colors colors, boolean selected, e1_2 progress, P.o_2 modifier, boolean highlighted, String subtitle, String caption, String badge, String footnote, Function3 content, Function0 onClick, int changed, int changed1, int defaults) {
        super(2);
        this.$title = title;
        this.$colors = colors;
        this.$selected = selected;
        this.$progress = progress;
        this.$modifier = modifier;
        this.$highlighted = highlighted;
        this.$subtitle = subtitle;
        this.$caption = caption;
        this.$badge = badge;
        this.$footnote = footnote;
        this.$content = content;
        this.$onClick = onClick;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        ((Number) obj2).intValue();
        // The int argument on the line above is unboxed and dropped, so only the captured flags
        // reach ActionRow.
        int updateChangedFlags = D.u.V(this.$changed | 1);
        int updateChangedFlags2 = D.u.V(this.$changed1);
        Function3 content = this.$content;
        Function0 onClick = this.$onClick;
        // Argument order must match ActionRow's parameters exactly; $subtitle, $caption, $badge
        // and $footnote share a type, so a swap would still compile.
        VpnScreen.ActionRow(this.$title, this.$colors, this.$selected, this.$progress, this.$modifier, this.$highlighted, this.$subtitle, this.$caption, this.$badge, this.$footnote, content, onClick, composer, updateChangedFlags, updateChangedFlags2, this.$default);
        return Unit.INSTANCE;
    }
}
