/*
 * Packs many one-argument callbacks into a single class, each branch casting the captured payload
 * to the type its kind expects. Kind 0 pushes screen state into a WebView through syncClient.
 * Other kinds forward pointer changes, store layout coordinates, clamp or accumulate scroll
 * deltas, or label check results.
 */
package app.update;

import android.webkit.WebView;

import app.check.Check;
import app.check.CheckResult;
import app.check.CheckSuccess;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

// Single-argument callbacks sharing one class; kind selects the behaviour.
public final class ClientCallback extends z2.i_2 implements y2.c_2 {
    public final int kind;
    public final Object payload;

    /**
     * The payload must have the type the chosen kind casts to, or k fails with a
     * ClassCastException.
     */
    public ClientCallback(int kind, Object payload) {
        super(1);
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object k(Object arg) {
        float consumed = 0.0F;
        Unit unit = Unit.INSTANCE;
        Object captured = this.payload;
        switch (this.kind) {
            case 0: {
                WebView view = (WebView) arg;
                ChegaClientBridge.syncClient(view, (ScreenState) captured);
                return unit;
            }
            case 1: {
                f0.s_2 change = (f0.s_2) arg;
                // The position from f0.q_2.h is handed with the change to the captured handler,
                // and change.a() is called only after that handler returns.
                long position = f0.q_2.h(change, false);
                U.c_2 offset = new U.c_2(position);
                ((y2.e_2) captured).j(change, offset);
                change.a();
                return unit;
            }
            case 2: {
                i0.q_2 coordinates = (i0.q_2) arg;
                ((o.v0_2) captured).I.B = coordinates;
                return unit;
            }
            case 3:
                q0.q_2.e((q0.i_2) arg, ((q0.f_2) captured).a);
                return unit;
            case 4: {
                ((Number) arg).intValue();
                return captured;
            }
            case 5: {
                // The incoming delta is negated here and the consumed amount is negated again on
                // return, so the caller sees its own sign.
                float delta = -((Number) arg).floatValue();
                r.y_2 state = (r.y_2) captured;
                // A negative delta needs state.a() and a positive one needs state.c(); when the
                // check fails, consumed stays 0. A zero delta always passes.
                if ((!(delta < 0.0F) || state.a()) && (!(delta > 0.0F) || state.c())) {
                    // Any pending scroll left over from before must be within half a pixel on
                    // entry, or this throws.
                    if (!(Math.abs(state.f) <= 0.5F)) {
                        throw new IllegalStateException("entered drag with non-zero pending scroll: " + state.f);
                    }
                    if (Math.abs(state.f += delta) > 0.5F) {
                        D.o0_2 layoutState = state.d;
                        r.q_2 current = (r.q_2) layoutState.getValue();
                        float pending = state.f;
                        int rounded = B2.a_2.N0(pending);
                        r.q_2 previous = state.b;
                        boolean accepted = current.c(rounded, !state.a);
                        // Accepted only when the current layout accepts the rounded amount and, if
                        // a previous layout exists, that one does too.
                        if (accepted && previous != null ? previous.c(rounded, true) : accepted) {
                            state.f(current, state.a, true);
                            state.v.setValue(unit);
                            state.g(pending - state.f, current);
                        } else {
                            androidx.compose.ui.node.a_2 node = state.m_3;
                            if (node != null) {
                                node.j();
                            }
                            state.g(pending - state.f, (r.q_2) layoutState.getValue());
                        }
                    }
                    // Whatever could not be applied stays unconsumed.
                    if (!(Math.abs(state.f) <= 0.5F)) {
                        // Example: a delta of 10 that leaves 3 unapplied consumes 7, resets
                        // pending to 0 and returns -7.
                        delta -= state.f;
                        state.f = 0.0F;
                    }
                    consumed = delta;
                }
                return -consumed;
            }
            case 6: {
                Check check = (Check) arg;
                String label = check.label();
                CheckResult result = (CheckResult) ((ConcurrentHashMap) captured).get(check.key());
                // Gives label=value for a success. A key with no stored result gets one fixed
                // text, and any other result gets a second fixed text.
                return label + "=" + (result instanceof CheckSuccess ? String.valueOf(((CheckSuccess) result).value)
                        : result == null ? "\u043d\u0435 \u0434\u043e\u0436\u0434\u0430\u043b\u0438\u0441\u044c"
                        : "\u043d\u0435 \u0440\u0430\u0431\u043e\u0442\u0430\u0435\u0442");
            }
            case 7:
                return new I0.a_2(4, (s.m_2) captured);
            case 8:
                return new I0.a_2(5, (s.t_2) captured);
            case 9:
                q0.o_2.B.a((q0.i_2) arg, (r0.a_2) captured);
                return unit;
            case 10: {
                float[] matrix = ((V.y_2) arg).a;
                i0.q_2 coordinates = (i0.q_2) captured;
                i0.U_2.f(coordinates).y(coordinates, matrix);
                return unit;
            }
            case 11: {
                // Clamps the new offset to [0, max] and returns the delta actually applied.
                float delta = ((Number) arg).floatValue();
                w.o0_2 scrollState = (w.o0_2) captured;
                // Example: with offset 90 and max 100, a delta of 20 targets 110, is cut to 10,
                // and leaves the offset at 100. A delta of -30 from offset 20 is cut to -20.
                float target = scrollState.a.g() + delta;
                D.k0_2 max = scrollState.b;
                float maxValue = max.g();
                D.k0_2 offset = scrollState.a;
                if (target > maxValue) {
                    delta = max.g() - offset.g();
                } else if (target < 0.0F) {
                    delta = -offset.g();
                }
                offset.h(offset.g() + delta);
                return delta;
            }
            default: {
                x0.q_2 source = (x0.q_2) arg;
                // The copy keeps the last four fields of the source and sets the first to null
                // before it goes to the captured object.
                x0.q_2 copy = new x0.q_2(null, source.b, source.c, source.d, source.e);
                return ((x0.e_2) captured).a(copy).i;
            }
        }
    }
}
