/*
 * Supplies three-argument content for a text button that shows one of two fixed strings, chosen by
 * the sign of $loadingState. The receiver is null-checked first. The text is then emitted unless
 * the changed flags and $composer.G() call for skipping.
 */
package app.settings;

import A.s1_2;

public final class RefreshButtonLabel extends z2.i_2 implements y2.f_2 {

    public final int $loadingState;

    public RefreshButtonLabel(int loadingState) {
        super(3);
        this.$loadingState = loadingState;
    }

    @Override
	public final Object i(Object p1, Object p2, Object p3) {
        String text;
        q.M_2 $this$TextButton = (q.M_2) p1;
        D.s_2 $composer = (D.s_2) p2;
        int $changed = ((Number) p3).intValue();
        z2.h_2.e($this$TextButton, "$this$TextButton");
        if (($changed & 0x51) != 0x10 || !$composer.G()) {
            // Any non-negative $loadingState, e.g. 0 or 3, selects the first string, and a
            // negative one such as -1 selects the second.
            text = $loadingState >= 0 ? "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430\u2026" : "\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c";
            s1_2.b(text, null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null,
                    $composer, 0, 0, 0x1FFFE);
        } else {
            $composer.U();
        }
        return k2.k_2.a;
    }

}
