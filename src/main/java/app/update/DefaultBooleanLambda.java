/*
 * Provides a shared zero-argument function; each call returns the result of D.u.L given
 * Boolean.FALSE and D.b0_2.m.
 */
package app.update;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultBooleanLambda extends Lambda implements Function0 {
    public static final DefaultBooleanLambda INSTANCE = new DefaultBooleanLambda(0);

    public DefaultBooleanLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return D.u.L(Boolean.FALSE, D.b0_2.m);
    }
}
