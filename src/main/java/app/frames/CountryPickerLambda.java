/*
 * Stores the arguments of one call, so invoking it with a composer object and a changed value
 * repeats that call. classId 0 goes to AppUtils.ClickableLabel and any other value to
 * LoginScreen.LabeledButton, both with the same text, onClick, modifier, enabled and defaults.
 */
package app.frames;

import D.s_2;
import D.u;

import P.o_2;

import app.settings.LoginScreen;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CountryPickerLambda extends Lambda implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final o_2 $modifier;
    public final boolean $enabled;
    public final y2.a_2 $onClick;
    public final String $text;
    /**
     * Chooses the branch in invoke; 0 and every other value are the only two cases.
     */
    public final int classId;

    public CountryPickerLambda(String text, y2.a_2 onClick, o_2 modifier, boolean enabled, int changed, int defaults, int classId) {
        super(2);
        this.classId = classId;
        this.$text = text;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0: {
                ((Number) changedObj).intValue();
                // The incoming value was unboxed only through the Number cast and is not used; the
                // stored $$changed with its lowest bit set goes through u.V instead.
                int updatedChanged = u.V(this.$$changed | 1);
                o_2 modifier = this.$modifier;
                boolean enabled = this.$enabled;
                AppUtils.ClickableLabel(this.$text, this.$onClick, modifier, enabled, (s_2) composerObj, updatedChanged, this.$$default);
                return unit;
            }
            default: {
                ((Number) changedObj).intValue();
                int updatedChanged = u.V(this.$$changed | 1);
                boolean enabled = this.$enabled;
                int defaults = this.$$default;
                LoginScreen.LabeledButton(this.$text, this.$onClick, this.$modifier, enabled, (s_2) composerObj, updatedChanged, defaults);
                return unit;
            }
        }
    }
}
