/*
 * Bundles captured arguments for four different calls behind one Function2, with classId choosing
 * which call invoke makes. The two typed constructors fix classId at 2 and 0 and store arguments
 * whose types match the casts in those branches. The general constructor leaves the pairing of
 * classId and argument types to its caller. Branches 0, 2 and the default repeat a stored call
 * with $$changed | 1 passed through u.V, while branch 1 reads the incoming changed value.
 */
package app.frames;

import A.Q_2;

import D.s_2;
import D.u;

import D0.h_2;

import L.b_2;
import L.g_2;

import P.o_2;

import app.settings.ComposableSingletons;
import app.settings.RefreshButtonLabel;
import app.util.VpnUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import y.H_2;
import y.L_2;

public final class FlagPickerLambda extends Lambda implements Function2 {
    public final Object $content;
    public final boolean $enabled;
    public final Object $modifier;
    public final int $$changed;
    public final int classId;

    /**
     * classId picks the branch in invoke: 0 calls ConnectionStatusCard, 1 draws one of two Q_2.f calls,
     * 2 calls ProgressIndicator, and any other value calls L_2.a. The casts there assume $modifier
     * and $content hold the types that branch expects.
     */
    public FlagPickerLambda(boolean enabled, Object modifier, Object content, int changed, int classId) {
        super(2);
        this.classId = classId;
        this.$enabled = enabled;
        this.$modifier = modifier;
        this.$content = content;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Unit unit = Unit.INSTANCE;
        int changed = this.$$changed;
        switch (this.classId) {
            case 0: {
                ((Number) changedObj).intValue();
                int updatedChanged = u.V(changed | 1);
                o_2 modifier = (o_2) this.$modifier;
                b_2 content = (b_2) this.$content;
                VpnUtils.ConnectionStatusCard(modifier, this.$enabled, content, (s_2) composerObj, updatedChanged);
                return unit;
            }
            case 1: {
                s_2 composer = (s_2) composerObj;
                // An incoming value whose mask with 11 equals 2, together with composer.G()
                // returning true, leads to composer.U() and no Q_2.f call. For example, 2 & 11 = 2
                // goes on to check G(), while 3 & 11 = 3 goes straight to the calls.
                if ((((Number) changedObj).intValue() & 11) != 2 || !composer.G()) {
                    boolean enabled = this.$enabled;
                    // $enabled chooses which stored object becomes the y2.a_2 argument: $modifier
                    // together with ComposableSingletons.lambda, or $content together with a
                    // RefreshButtonLabel built from $$changed.
                    if (enabled) {
                        composer.Z(-1639487924);
                        Q_2.f((y2.a_2) this.$modifier, null, false, null, null, null, null, null, null, ComposableSingletons.lambda, composer, 805306368, 510);
                        composer.t(false);
                    } else {
                        composer.Z(-1639485563);
                        // Here the third argument is true only when the stored $$changed is
                        // negative.
                        Q_2.f((y2.a_2) this.$content, null, changed < 0, null, null, null, null, null, null, g_2.b(composer, 1212671903, new RefreshButtonLabel(changed)), composer, 805306368, 506);
                        composer.t(false);
                    }
                } else {
                    composer.U();
                }
                return unit;
            }
            case 2: {
                ((Number) changedObj).intValue();
                int updatedChanged = u.V(changed | 1);
                VpnUtils.ProgressIndicator((o_2) this.$modifier, (s0.a_2) this.$content, this.$enabled, (s_2) composerObj, updatedChanged);
                return unit;
            }
            default: {
                ((Number) changedObj).intValue();
                int updatedChanged = u.V(changed | 1);
                h_2 state = (h_2) this.$modifier;
                H_2 items = (H_2) this.$content;
                L_2.a(this.$enabled, state, items, (s_2) composerObj, updatedChanged);
                return unit;
            }
        }
    }

    /**
     * Fixes classId 2, so invoke hands these to VpnUtils.ProgressIndicator through matching casts.
     */
    public FlagPickerLambda(o_2 modifier, s0.a_2 content, boolean enabled, int changed) {
        super(2);
        this.classId = 2;
        this.$modifier = modifier;
        this.$content = content;
        this.$enabled = enabled;
        this.$$changed = changed;
    }

    /**
     * Fixes classId 0 for VpnUtils.ConnectionStatusCard; enabled and content come in a different
     * order than in the classId 2 constructor.
     */
    public FlagPickerLambda(o_2 modifier, boolean enabled, b_2 content, int changed) {
        super(2);
        this.classId = 0;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$content = content;
        this.$$changed = changed;
    }
}
