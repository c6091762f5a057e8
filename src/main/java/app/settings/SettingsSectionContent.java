/*
 * Composable two-argument body that draws one button running the captured onClick, with a label
 * picked by variant. Each case repeats the same skip check and button call and differs only in the
 * label constant.
 */
package app.settings;

public final class SettingsSectionContent extends z2.i_2 implements y2.e_2 {
    public final int variant;
    /**
     * The same callback serves every variant; only the label changes.
     */
    public final y2.a_2 $onClick;

    /**
     * The constructor takes the callback first and the variant second, the reverse of the field
     * order.
     */
    public SettingsSectionContent(y2.a_2 onClick, int variant) {
        super(2);
        this.variant = variant;
        this.$onClick = onClick;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        // Mapping: 0 cancel, 1 add, 2 ok, 3 back, 4 done, 5 confirm, anything else close; changing
        // a number changes which button every caller using that variant sees.
        switch (this.variant) {
            case 0: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                // The body runs unless changed masked with 11 equals 2 and composer.G() is true,
                // when composer.U() skips it.
                if ((changed & 11) != 2 || !composer.G()) {
                    // Variant 0 is the only one taking its label from SettingsButtonLabels; the
                    // rest use DialogButtonLabels.
                    L.b_2 label = SettingsButtonLabels.cancelLabel;
                    // The trailing 805306368 and 510 are identical across all seven cases; only
                    // the label argument differs.
                    A.Q_2.f(this.$onClick, null, false, null, null, null, null, null, null, label, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
            case 1: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                if ((changed & 11) != 2 || !composer.G()) {
                    L.b_2 label = DialogButtonLabels.addLabel;
                    A.Q_2.f(this.$onClick, null, false, null, null, null, null, null, null, label, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
            case 2: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                if ((changed & 11) != 2 || !composer.G()) {
                    L.b_2 label = DialogButtonLabels.okLabel;
                    A.Q_2.f(this.$onClick, null, false, null, null, null, null, null, null, label, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
            case 3: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                // Variant 3 shows backLabel with the same onClick as the others, so the caller
                // decides what back does.
                if ((changed & 11) != 2 || !composer.G()) {
                    L.b_2 label = DialogButtonLabels.backLabel;
                    A.Q_2.f(this.$onClick, null, false, null, null, null, null, null, null, label, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
            case 4: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                if ((changed & 11) != 2 || !composer.G()) {
                    L.b_2 label = DialogButtonLabels.doneLabel;
                    A.Q_2.f(this.$onClick, null, false, null, null, null, null, null, null, label, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
            case 5: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                if ((changed & 11) != 2 || !composer.G()) {
                    L.b_2 label = DialogButtonLabels.confirmLabel;
                    A.Q_2.f(this.$onClick, null, false, null, null, null, null, null, null, label, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
            // Any variant outside 0 to 5, including negative values, lands here and shows the
            // close label.
            default: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                if ((changed & 11) != 2 || !composer.G()) {
                    L.b_2 label = DialogButtonLabels.closeLabel;
                    A.Q_2.f(this.$onClick, null, false, null, null, null, null, null, null, label, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
        }
    }
}
