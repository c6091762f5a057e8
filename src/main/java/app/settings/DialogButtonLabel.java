/*
 * Draws the text of a dialog text button in the stored colour, choosing between two fixed Russian
 * labels by a small integer variant. Variants 1 and 3 render "Удалить" (Delete). Variants 0, 2 and
 * every other value render "Отмена" (Cancel). Each branch unpacks the same three arguments and
 * checks that the row-scope receiver is non-null. It then either emits the text or tells the
 * composer to skip the group.
 */
package app.settings;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import app.ui.TextComposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialogButtonLabel extends Lambda implements Function3 {
    /**
     * Selects the label in invoke. Nothing limits its range, since the default branch catches any
     * value outside 0 to 3.
     */
    public final int variant;
    /**
     * Packed colour value handed straight to Text as the text colour. It is the same for every
     * variant.
     */
    public final long color;

    /**
     * Note the parameter order: colour comes first and variant second, the reverse of the field
     * order.
     */
    public DialogButtonLabel(long color, int variant) {
        super(3);
        this.variant = variant;
        this.color = color;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                RowScope scope = (RowScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Throws if the scope receiver is null, before anything is drawn.
                Intrinsics.checkNotNullParameter(scope, "$this$TextButton");
                // Text is emitted unless the masked changed bits equal 16 and the composer reports
                // that it may skip. Only that combination ends in skipToGroupEnd, which keeps the
                // previously drawn label.
                if ((changed & 81) != 16 || !composer.getSkipping()) {
                    // Apart from the label, colour and composer, every argument is a fixed literal
                    // shared by all branches, so a style change means editing each branch alike.
                    TextComposable.Text("Отмена", null, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                RowScope scope2 = (RowScope) scopeArg;
                Composer composer2 = (Composer) composerArg;
                int changed2 = ((Number) changedArg).intValue();
                Intrinsics.checkNotNullParameter(scope2, "$this$TextButton");
                if ((changed2 & 81) != 16 || !composer2.getSkipping()) {
                    // Same as variant 0 except for the label. Variant 3 below repeats this branch
                    // exactly.
                    TextComposable.Text("Удалить", null, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 6, 0, 131066);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            case 2:
                RowScope scope3 = (RowScope) scopeArg;
                Composer composer3 = (Composer) composerArg;
                int changed3 = ((Number) changedArg).intValue();
                Intrinsics.checkNotNullParameter(scope3, "$this$TextButton");
                if ((changed3 & 81) != 16 || !composer3.getSkipping()) {
                    TextComposable.Text("Отмена", null, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 6, 0, 131066);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
            case 3:
                RowScope scope4 = (RowScope) scopeArg;
                Composer composer4 = (Composer) composerArg;
                int changed4 = ((Number) changedArg).intValue();
                Intrinsics.checkNotNullParameter(scope4, "$this$TextButton");
                if ((changed4 & 81) != 16 || !composer4.getSkipping()) {
                    TextComposable.Text("Удалить", null, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 6, 0, 131066);
                    break;
                } else {
                    composer4.skipToGroupEnd();
                    break;
                }
            default:
                RowScope scope5 = (RowScope) scopeArg;
                Composer composer5 = (Composer) composerArg;
                int changed5 = ((Number) changedArg).intValue();
                Intrinsics.checkNotNullParameter(scope5, "$this$TextButton");
                if ((changed5 & 81) != 16 || !composer5.getSkipping()) {
                    TextComposable.Text("Отмена", null, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 6, 0, 131066);
                    break;
                } else {
                    composer5.skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
