/*
 * A two-argument function object with five shared instances, each tied through kind to one fixed
 * text that it passes to s1_2.b. The first argument is cast to D.s_2 and the second is read as an
 * int flags value. When those flags masked with 11 equal 2 and G() on the D.s_2 returns true, U()
 * is called and s1_2.b is not reached. Every branch returns Unit.INSTANCE, so callers get no other
 * result.
 */
package app.update;

import A.s1_2;

import kotlin.Unit;

public final class ActionLambda extends z2.i_2 implements y2.e_2 {
    /**
     * Each shared instance passes arity 2 to the superclass, which matches the two arguments j
     * reads; the second constructor value becomes kind.
     */
    public static final ActionLambda SUBSCRIPTIONS = new ActionLambda(2, 0);
    public static final ActionLambda PROXY_DNS = new ActionLambda(2, 1);
    public static final ActionLambda ADD_SUBSCRIPTION = new ActionLambda(2, 2);
    public static final ActionLambda COPY_LOG = new ActionLambda(2, 3);
    public static final ActionLambda APP_VERSION = new ActionLambda(2, 4);

    /**
     * Selects the branch in j: 0 to 3 have their own cases, and any other value, including
     * APP_VERSION's 4, uses the default branch.
     */
    public final int kind;

    public ActionLambda(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 $composer = (D.s_2) obj;
        // Cases 1 and 3 test the negated condition and return early, but all five branches make
        // the same choice between U() and s1_2.b.
        switch (this.kind) {
            case 0:
                // Example: flags 2 gives 2 & 11 = 2, so U() runs if G() is true; flags 3 gives 3 &
                // 11 = 3, so the text is always passed on.
                if ((((Number) obj2).intValue() & 11) == 2 && $composer.G()) {
                    $composer.U();
                } else {
                    // Only the text differs between branches; the composer and the trailing values
                    // 6, 0 and 131070 are the same in every call.
                    s1_2.b("\u041c\u043e\u0438 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0438", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            case 1:
                if ((((Number) obj2).intValue() & 11) != 2 || !$composer.G()) {
                    s1_2.b("\u041f\u0440\u043e\u043a\u0441\u0438 \u0438 DNS", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                    return Unit.INSTANCE;
                }
                $composer.U();
                return Unit.INSTANCE;
            case 2:
                if ((((Number) obj2).intValue() & 11) == 2 && $composer.G()) {
                    $composer.U();
                } else {
                    s1_2.b("\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            case 3:
                if ((((Number) obj2).intValue() & 11) != 2 || !$composer.G()) {
                    s1_2.b("\u0421\u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0436\u0443\u0440\u043d\u0430\u043b", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                    return Unit.INSTANCE;
                }
                $composer.U();
                return Unit.INSTANCE;
            default:
                if ((((Number) obj2).intValue() & 11) == 2 && $composer.G()) {
                    $composer.U();
                } else {
                    s1_2.b("\u0412\u0435\u0440\u0441\u0438\u044f \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
        }
    }
}
