/*
 * Click callback that passes item to onChange and returns Unit. When counted is true and forced is
 * false, it first calls counter.h with counter.g() plus one; forced or uncounted toggles leave the
 * counter untouched.
 */
package app.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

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
        if (this.counted && !this.forced) {
            D.l0_2 counterState = this.counter;
            counterState.h(counterState.g() + 1);
        }

        this.onChange.invoke(this.item);
        return Unit.INSTANCE;
    }
}
