/*
 * Holds a fixed set of captured arguments and, when invoked with a composer, calls
 * VpnUiHelpers.subscriptionsScreen again with exactly those arguments, so the same screen can be
 * recomposed without the caller rebuilding them. The constructor only stores values. invoke copies
 * them into locals, casts the widened fields back to the types the constructor took, recomputes
 * the two flag words and forwards everything together with the composer.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.main.DebugMenuAction;
import app.update.ThemeColors;
import app.vpn.ui.VpnUiHelpers;

import callbacks.ModifierFunction;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import slots.ItemSlot;

/**
 * Function2 of (composer, changed int). The flag words passed on come from the stored fields, not
 * from the second argument.
 */
public final class ConfigItemContent extends Lambda implements Function2 {
    public final List items;
    public final boolean enabled;
    public final boolean visible;
    public final int mode;
    public final Function1 title;
    public final Function0 textStyle;
    public final Function0 subtitleStyle;
    public final Function1 hint;
    public final String label;
    public final boolean singleLine;
    public final String placeholder;
    public final Function1 leadingSlot;
    public final Function1 trailingSlot;
    public final Function0 topSlot;
    public final Function0 bottomSlot;
    public final Function0 startSlot;
    public final Function0 endSlot;
    public final Function0 shape;
    public final ThemeColors padding;
    /**
     * flags and changedFlags are the caller's flag words at capture time. invoke never passes them
     * on as they are, only after updateChangedFlags.
     */
    public final int flags;
    public final int changedFlags;

    /**
     * Every argument is stored unchanged. The narrower parameter types (ModifierFunction,
     * DebugMenuAction, ItemSlot) are kept in fields of the general function types, which is why
     * invoke casts them back. Those casts cannot fail, because only this constructor sets the
     * fields.
     */
    public ConfigItemContent(List items, boolean enabled, boolean visible, int mode, ModifierFunction title, DebugMenuAction textStyle, DebugMenuAction subtitleStyle, ModifierFunction hint, String label, boolean singleLine, String placeholder, ModifierFunction leadingSlot, ModifierFunction trailingSlot, ItemSlot topSlot, ItemSlot bottomSlot, ItemSlot startSlot, ItemSlot endSlot, Function0 shape, ThemeColors padding, int flags, int changedFlags) {
        super(2);
        this.items = items;
        this.enabled = enabled;
        this.visible = visible;
        this.mode = mode;
        this.title = title;
        this.textStyle = textStyle;
        this.subtitleStyle = subtitleStyle;
        this.hint = hint;
        this.label = label;
        this.singleLine = singleLine;
        this.placeholder = placeholder;
        this.leadingSlot = leadingSlot;
        this.trailingSlot = trailingSlot;
        this.topSlot = topSlot;
        this.bottomSlot = bottomSlot;
        this.startSlot = startSlot;
        this.endSlot = endSlot;
        this.shape = shape;
        this.padding = padding;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The low bit is forced on in the first flag word before updateChangedFlags, so the
        // forwarded call sees it set whatever the stored value was. For example, a stored 0
        // becomes 1 before the update.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags);
        List items = this.items;
        boolean enabled = this.enabled;
        boolean visible = this.visible;
        int mode = this.mode;
        ModifierFunction title = (ModifierFunction) this.title;
        DebugMenuAction textStyle = (DebugMenuAction) this.textStyle;
        DebugMenuAction subtitleStyle = (DebugMenuAction) this.subtitleStyle;
        ModifierFunction hint = (ModifierFunction) this.hint;
        String label = this.label;
        boolean singleLine = this.singleLine;
        String placeholder = this.placeholder;
        ModifierFunction leadingSlot = (ModifierFunction) this.leadingSlot;
        ModifierFunction trailingSlot = (ModifierFunction) this.trailingSlot;
        ItemSlot topSlot = (ItemSlot) this.topSlot;
        ItemSlot bottomSlot = (ItemSlot) this.bottomSlot;
        ItemSlot startSlot = (ItemSlot) this.startSlot;
        ItemSlot endSlot = (ItemSlot) this.endSlot;
        Function0 shape = this.shape;
        ThemeColors padding = this.padding;
        // Argument order must match subscriptionsScreen exactly: the composer follows the last
        // content argument, then come the two updated flag words.
        VpnUiHelpers.subscriptionsScreen(items, enabled, visible, mode, title, textStyle, subtitleStyle, hint, label, singleLine, placeholder, leadingSlot, trailingSlot, topSlot, bottomSlot, startSlot, endSlot, shape, padding, composer, updatedFlags, updatedChangedFlags);
        return Unit.INSTANCE;
    }
}
