/*
 * A no-argument click action that calls a one-argument callback in one of two ways, chosen by
 * which constructor built it.
 */
package app.settings;

import callbacks.ModifierFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToggleAction extends Lambda implements Function0 {
    public final int index;
    public final Function1 callback;
    public final boolean state;

    /**
     * Callback first selects variant 1: invoke passes the negated state, so true gives false.
     */
    public ToggleAction(Function1 callback, boolean state) {
        super(0);
        this.index = 1;
        this.callback = callback;
        this.state = state;
    }

    /**
     * State first selects variant 0: invoke calls the callback with null only when state is false,
     * and does nothing when it is true.
     */
    public ToggleAction(boolean state, ModifierFunction callback) {
        super(0);
        this.index = 0;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                if (!this.state) {
                    this.callback.invoke(null);
                }
                return Unit.INSTANCE;
            default:
                Boolean toggled = !this.state;
                this.callback.invoke(toggled);
                return Unit.INSTANCE;
        }
    }
}
