/*
 * Draws a text button whose click runs a remembered action built from the value-change callback
 * and the text state, and whose enabled flag depends on that text. The button is enabled only when
 * readOnly is false and the current text is not blank, so "  " keeps it disabled. The same
 * readOnly flag is passed to VerifyButtonLabel as its verifying flag. While it is true the label
 * reads "Проверка…" (checking) and the button cannot be pressed.
 */
package app.settings;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.MutableState;

import callbacks.ModifierFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import lambdas.ComposableLambdas;

import runtime.Composer;
import runtime.ComposerEmpty;

public final class InputSection extends Lambda implements Function2 {
    public final boolean readOnly;
    public final Function1 onValueChange;
    public final MutableState textState;
    public final long labelColor;

    public InputSection(boolean readOnly, ModifierFunction onValueChange, MutableState textState, long labelColor) {
        super(2);
        this.readOnly = readOnly;
        this.onValueChange = onValueChange;
        this.textState = textState;
        this.labelColor = labelColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Work is skipped only when the masked changed bits equal 2 and the composer allows
        // skipping.
        if ((((Number) changedArg).intValue() & 11) != 2 || !composer.skipping()) {
            boolean readOnly = this.readOnly;
            MutableState textState = this.textState;
            boolean canSubmit = !readOnly && !StringsKt.isBlank((String) textState.getValue());
            composer.startReplaceableGroup(1451879061);
            Function1 onValueChange = this.onValueChange;
            // Both checks always run (the non-short-circuit |), so the composer records each
            // input. The action is rebuilt when either input changed or nothing was remembered
            // yet; otherwise the same Function0 instance is reused.
            boolean inputsChanged = composer.changed(onValueChange) | composer.changed(textState);
            Object rememberedAction = composer.rememberedValue();
            if (inputsChanged || rememberedAction == ComposerEmpty.VALUE) {
                rememberedAction = new ActionLambda((ModifierFunction) onValueChange, textState, 4);
                composer.updateRememberedValue(rememberedAction);
            }
            Function0 onClick = (Function0) rememberedAction;
            composer.endReplaceableGroup(false);
            ButtonKt.TextButton(onClick, null, canSubmit, null, null, null, null, null, null, ComposableLambdas.composableLambda(composer, 1217234583, new VerifyButtonLabel(this.labelColor, readOnly)), composer, 805306368, 506);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
