/*
 * Composable body that takes an inner content lambda, the composer and a changed mask. It forwards
 * the row's title, icon, tint, text style and content slots to k0_2.a.b. It also builds a kind-0
 * ProxySettingsContent from checked, selected, tint, textStyle and color, wrapped by L.g_2.b. That
 * lambda in turn calls k0_2.a.a, with checked as enabled and selected as flag.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SwitchRowContent extends Lambda implements Function3 {
    public final String title;
    public final B1.b_2 icon;
    public final Function2 leadingContent;
    public final boolean selected;
    public final boolean enabled;
    public final boolean checked;
    public final p.l_2 tint;
    public final Y0_2 textStyle;
    public final Function2 trailingContent;
    public final Function2 supportingContent;
    public final Function2 onClick;
    public final Function2 onLongClick;
    public final Function2 actions;
    public final Function2 footerContent;
    public final V.K_2 color;

    public SwitchRowContent(String title, boolean checked, boolean enabled, B1.b_2 icon, p.l_2 tint, boolean selected, Function2 leadingContent, Function2 trailingContent, Function2 supportingContent, Function2 onClick, Function2 onLongClick, Function2 actions, Function2 footerContent, Y0_2 textStyle, V.K_2 color) {
        super(3);
        this.title = title;
        this.checked = checked;
        this.enabled = enabled;
        this.icon = icon;
        this.tint = tint;
        this.selected = selected;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.supportingContent = supportingContent;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.actions = actions;
        this.footerContent = footerContent;
        this.textStyle = textStyle;
        this.color = color;
    }

    @Override
    public final Object invoke(Object arg, Object composerArg, Object changedArg) {
        Function2 innerContent = (Function2) arg;
        D.s_2 composer = (D.s_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When bits 1 and 2 of changed are clear, the inner lambda's state is added: 4 if
        // composer.i(innerContent) is true, 2 otherwise; changed 0 with i true gives dirty 4.
        int dirty = (changed & 6) == 0 ? changed | (composer.i(innerContent) ? 4 : 2) : changed;
        // Skipping needs dirty & 19 to equal 18, so the dirty 4 from the example always
        // recomposes.
        if ((dirty & 19) == 18 && composer.G()) {
            composer.U();
        } else {
            // dirty << 3 & 112 moves bits 1 to 3 of dirty up to bits 4 to 6, so dirty 4 becomes 32
            // for k0_2.a.b.
            k0_2.a.b(dirty << 3 & 112, 14155776, this.textStyle, this.icon, composer, this.title, this.tint, null, innerContent, this.leadingContent, this.trailingContent, this.supportingContent, this.onClick, this.onLongClick, this.actions, this.footerContent, L.g_2.b(composer, 2108828640, new ProxySettingsContent(this.checked, this.selected, this.tint, this.textStyle, this.color, 0)), this.checked, this.enabled, this.selected);
        }
        return Unit.INSTANCE;
    }
}
