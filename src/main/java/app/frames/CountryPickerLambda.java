package app.frames;

import D.s_2;
import D.u;

import P.o_2;

import app.settings.LoginScreen;
import app.util.AppUtils;

import k2.k_2;

import z2.i_2;

public final class CountryPickerLambda extends i_2 implements y2.e_2 {
    public final int $$changed;
    public final int $flagSize;
    public final o_2 $modifier;
    public final boolean $selected;
    public final y2.a_2 $showButtonDialog;
    public final String $title;
    public final int classId;

    /**
     * classId 0 calls AppUtils.ClickableLabel, and any other value calls
     * LoginScreen.LabeledButton, both with the same arguments.
     */
    public CountryPickerLambda(String title, y2.a_2 showButtonDialog, o_2 modifier, boolean selected, int changed, int flagSize, int classId) {
        super(2);
        this.classId = classId;
        this.$title = title;
        this.$showButtonDialog = showButtonDialog;
        this.$modifier = modifier;
        this.$selected = selected;
        this.$$changed = changed;
        this.$flagSize = flagSize;
    }

    @Override
    public final Object j(Object composerObj, Object changedObj) {
        k_2 unit = k_2.a;
        switch (this.classId) {
            case 0: {
                ((Number) changedObj).intValue();
                // Bit 0 is forced on before u.V; changedObj is cast to Number, but its value is
                // unused.
                int updatedChanged = u.V(this.$$changed | 1);
                o_2 modifier = this.$modifier;
                boolean selected = this.$selected;
                AppUtils.ClickableLabel(this.$title, this.$showButtonDialog, modifier, selected, (s_2) composerObj, updatedChanged, this.$flagSize);
                return unit;
            }
            default: {
                ((Number) changedObj).intValue();
                int updatedChanged = u.V(this.$$changed | 1);
                boolean selected = this.$selected;
                int flagSize = this.$flagSize;
                LoginScreen.LabeledButton(this.$title, this.$showButtonDialog, this.$modifier, selected, (s_2) composerObj, updatedChanged, flagSize);
                return unit;
            }
        }
    }
}
