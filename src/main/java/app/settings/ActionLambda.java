/*
 * Builds a zero-argument callback whose behaviour depends on the captured variant. Variants 0 to 2
 * each wrap $state in a new k1.n_2 with tag 4, 5 or 6 and give it to $callback.k. Variant 3 and
 * every other value give $callback.k the state's current value instead. Every branch returns
 * k2.k_2.a.
 */
package app.settings;

import D.g0_2;

public final class ActionLambda extends z2.i_2 implements y2.a_2 {

    public final int variant;
    public final y2.c_2 $callback;
    public final g0_2 $state;

    public ActionLambda(Object callback, g0_2 state, int i) {
        super(0);
        this.variant = i;
        // The unchecked cast runs at construction, so a callback that is not a y2.c_2 fails here
        // with ClassCastException, not when a() is invoked.
        this.$callback = (y2.c_2) callback;
        this.$state = state;
    }

    @Override
	public final Object a() {
        // variants 0-2 hand over a state updater, the others the current string value
        switch (variant) {
            case 0: {
                g0_2 tempState = $state;
                k1.n_2 action = new k1.n_2(tempState, 4);
                $callback.k(action);
                return k2.k_2.a;
            }
            case 1: {
                g0_2 stateCurrent = $state;
                k1.n_2 action = new k1.n_2(stateCurrent, 5);
                $callback.k(action);
                return k2.k_2.a;
            }
            case 2: {
                g0_2 stateCurrent = $state;
                k1.n_2 action = new k1.n_2(stateCurrent, 6);
                $callback.k(action);
                return k2.k_2.a;
            }
            case 3: {
                g0_2 stateCurrent = $state;
                // A non-String value throws ClassCastException here, while a null value is handed
                // to the callback unchanged.
                String actionKey = (String) stateCurrent.getValue();
                $callback.k(actionKey);
                return k2.k_2.a;
            }
            default: {
                g0_2 stateCurrent = $state;
                String actionKey = (String) stateCurrent.getValue();
                $callback.k(actionKey);
                return k2.k_2.a;
            }
        }
    }

}
