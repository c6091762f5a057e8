/*
 * Semantics block that passes the fixed label "HTTP-прокси для VPN" to q0.q_2.d on the receiver;
 * it is built with arity 1 for its one argument.
 */
package app.settings;

public final class HttpProxySemantics extends z2.i_2 implements y2.c_2 {
    public static final HttpProxySemantics instance = new HttpProxySemantics(1);

    @Override
    public final Object k(Object obj) {
        q0.i_2 semantics = (q0.i_2) obj;
        z2.h_2.e(semantics, "$this$semantics");
        q0.q_2.d(semantics, "HTTP-прокси для VPN");
        return k2.k_2.a;
    }

    public HttpProxySemantics(int arity) {
        super(arity);
    }
}
