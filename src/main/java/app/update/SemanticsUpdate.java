package app.update;

import F2.c_2;
import k2.Unit;
import y2.Function1;
import z2.Intrinsics;
import z2.Lambda;

/**
 * Writes `value` into semantics property q0.o_2.A on the receiver. Both variants write the same
 * property.
 */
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
                // Only variant 0 rejects a null receiver; the default branch writes without this
                // check.
                Intrinsics.checkNotNullParameter(receiver, "$this$semantics");
                c_2[] properties = q0.q_2.a;
                q0.r_2 key = q0.o_2.A;
                c_2 property = q0.q_2.a[17];
                key.a(receiver, value);
                return unit;
            }
            default: {
                final q0.i_2 semanticsPropertyReceiver = (q0.i_2)o;
                c_2[] properties = q0.q_2.a;
                q0.r_2 key = q0.o_2.A;
                c_2 property = q0.q_2.a[17];
                key.a(semanticsPropertyReceiver, value);
                return unit;
            }
        }
    }
}
