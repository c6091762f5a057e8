/*
 * Runs LatencyTester preparation as a two-argument step: j makes a fresh copy through m and runs q
 * on it with k2.k_2.a.
 */
package app.chega.tunnel;

import kotlin.ResultKt;
import android.content.Context;


/** Подготавливает ядро в контексте приложения и возвращает результат попытки. */
public final class TunnelInitializer extends r2.i_2 implements y2.e_2 {
    public final Context $app;
    /**
     * Holds the scope object passed to m; q reads it back as I2.B_2.
     */
    public Object L$0;

    public TunnelInitializer(Context context, p2.d_2 completion) {
        super(2, completion);
        this.$app = context;
    }

    @Override
    public final Object j(Object scope, Object completion) {
        return ((TunnelInitializer) m((I2.B_2) scope, (p2.d_2) completion)).q(k2.k_2.a);
    }

    @Override
    public final p2.d_2 m(Object obj, p2.d_2 completion) {
        TunnelInitializer tunnelInitializer = new TunnelInitializer(this.$app, completion);
        tunnelInitializer.L$0 = obj;
        return tunnelInitializer;
    }

    @Override
    public final Object q(Object obj) {
        Object outcome;
        // Throws when the incoming value is a failure; only the preparation below is caught.
        ResultKt.throwOnFailure(obj);
        I2.B_2 scope = (I2.B_2) this.L$0;
        Context context = this.$app;
        try {
            LatencyTester latencyTester = LatencyTester.INSTANCE;
            Context applicationContext = context.getApplicationContext();
            z2.h_2.d(applicationContext, "getApplicationContext(...)");
            latencyTester.prepare(applicationContext);
            outcome = k2.k_2.a;
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        // Success and failure both come back wrapped in k2.g_2, so a preparation error reaches the
        // caller as a value instead of being thrown.
        return new k2.g_2(outcome);
    }
}
