/*
 * Draws the label of a verify-and-save text button in the stored colour. It shows "Проверка…"
 * (checking) while verifying is true and "Проверить и сохранить" (check and save) otherwise.
 */
package app.settings;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import app.ui.TextComposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VerifyButtonLabel extends Lambda implements Function3 {
    public final boolean verifying;
    public final long color;

    /**
     * Colour comes first and verifying second, the reverse of the field order. InputSection passes
     * its readOnly flag here.
     */
    public VerifyButtonLabel(long color, boolean verifying) {
        super(3);
        this.verifying = verifying;
        this.color = color;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        RowScope scope = (RowScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        Intrinsics.checkNotNullParameter(scope, "$this$TextButton");
        // Skipped only when the masked changed bits equal 16 and the composer allows skipping.
        if ((changed & 81) != 16 || !composer.getSkipping()) {
            TextComposable.Text(this.verifying ? "Проверка…" : "Проверить и сохранить", null, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
