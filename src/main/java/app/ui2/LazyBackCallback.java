/*
 * Passes enabled to v_2, and on each a() call reads lazyValue and runs the action it yields.
 */
package app.ui2;

import D.e1_2;
import D.g0_2;

import b.v_2;

public final class LazyBackCallback extends v_2 {
    public final e1_2 lazyValue;

    public LazyBackCallback(g0_2 lazy, boolean enabled) {
        this.lazyValue = lazy;
        super(enabled);
    }

    @Override
    public final void a() {
        ((y2.a_2) lazyValue.getValue()).a();
    }
}
