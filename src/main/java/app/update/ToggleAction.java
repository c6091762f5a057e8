package app.update;

import k2.Unit;
import y2.Function0;
import y2.Function1;
import z2.Lambda;

/**
 * Click handler that may bump a counter and then passes the item to onChange.
 */
public final class ToggleAction extends Lambda implements Function0 {
    public final boolean counted;
    public final boolean forced;
    public final Function1 onChange;
    public final ToggleItem item;
    public final D.l0_2 counter;

    public ToggleAction(boolean counted, boolean forced, Function1 onChange, ToggleItem item, D.l0_2 counter) {
        super(0);
        this.counted = counted;
        this.forced = forced;
        this.onChange = onChange;
        this.item = item;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        // The counter grows only when counted and not forced. onChange runs on every invocation.
        if (this.counted && !this.forced) {
            D.l0_2 counterState = this.counter;
            counterState.h(counterState.g() + 1);
        }

        this.onChange.invoke(this.item);
        return Unit.INSTANCE;
    }
}
