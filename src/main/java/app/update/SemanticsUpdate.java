/*
 * Function1 lambda that calls key.a with the receiver and the stored boolean for the key q0.o_2.A,
 * then returns Unit. variant picks the branch: 0 first checks the receiver for null, any other
 * value skips that check, and both branches make the same call.
 */
package app.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SemanticsUpdate extends Lambda implements Function1 {
    public final int variant;
    public final boolean value;

    public SemanticsUpdate(final int variant, final boolean value) {
        super(1);
        this.variant = variant;
        this.value = value;
    }

    @Override
    public final Object invoke(final Object o) {
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0: {
                final q0.i_2 receiver = (q0.i_2)o;
                // Throws NullPointerException naming $this$semantics when the receiver is null.
                Intrinsics.checkNotNullParameter(receiver, "$this$semantics");
                q0.r_2 key = q0.o_2.A;
                key.a(receiver, value);
                return unit;
            }
            default: {
                final q0.i_2 semanticsPropertyReceiver = (q0.i_2)o;
                q0.r_2 key = q0.o_2.A;
                key.a(semanticsPropertyReceiver, value);
                return unit;
            }
        }
    }
}
