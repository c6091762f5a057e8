/*
 * One Function1 that serves three roles chosen by its constructor: id 0 draws a three-stop
 * gradient behind content, id 1 handles a new text layout, and id 2 handles a tap position. The
 * four Object fields hold different types for each id, so every case casts them back to what its
 * constructor stored. Ids 1 and 2 share a w.q0_2 state and a y.H_2 manager; id 1 pushes layout and
 * cursor data outward, while id 2 changes the value and mode in response to taps.
 */
package app.update;

import D.e1_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import l0.D0_2;
import l0.N0_2;

public final class SelectionLambda extends Lambda implements Function1 {
    /**
     * Set only by the constructor to 0, 1 or 2; it decides how invoke reads the shared fields.
     */
    public final int lambdaId;
    /**
     * Holds the e1_2 progress for id 0 and the w.q0_2 state for ids 1 and 2.
     */
    public final Object progressOrFieldState;
    /**
     * Holds the Theme for id 0, the y0.t_2 value for id 1 and the y.H_2 manager for id 2.
     */
    public final Object themeOrValueOrManager;
    /**
     * Holds the Colors for id 0 and the y0.o_2 mapping for ids 1 and 2.
     */
    public final Object colorsOrMapping;
    public final boolean $active;
    /**
     * Holds the e1_2 color state for id 0, the y.H_2 manager for id 1 and the T.j_2 focus
     * requester for id 2.
     */
    public final Object colorStateOrManagerOrFocusRequester;

    public SelectionLambda(e1_2 progress, Theme theme, Colors colors, boolean active, e1_2 colorState) {
        super(1);
        this.lambdaId = 0;
        this.progressOrFieldState = progress;
        this.themeOrValueOrManager = theme;
        this.colorsOrMapping = colors;
        this.$active = active;
        this.colorStateOrManagerOrFocusRequester = colorState;
    }

    public SelectionLambda(w.q0_2 state, T.j_2 focusRequester, boolean active, y.H_2 manager, y0.o_2 mapping) {
        super(1);
        this.lambdaId = 2;
        this.progressOrFieldState = state;
        this.colorStateOrManagerOrFocusRequester = focusRequester;
        this.$active = active;
        this.themeOrValueOrManager = manager;
        this.colorsOrMapping = mapping;
    }

    /**
     * Here the manager goes into colorStateOrManagerOrFocusRequester and the value into
     * themeOrValueOrManager, which is not the slot the id 2 constructor uses for its manager.
     */
    public SelectionLambda(w.q0_2 state, boolean active, N0_2 input, y.H_2 manager, y0.t_2 value, y0.o_2 mapping) {
        super(1);
        this.lambdaId = 1;
        this.progressOrFieldState = state;
        this.$active = active;
        this.colorStateOrManagerOrFocusRequester = manager;
        this.themeOrValueOrManager = value;
        this.colorsOrMapping = mapping;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.lambdaId) {
            case 0:
                {
                    X.d_2 drawScope = (X.d_2) obj;
                    Intrinsics.checkNotNullParameter(drawScope, "$this$drawBehind");
                    // Progress is read on every draw, so the gradient tracks the current value
                    // without rebuilding this lambda.
                    float progress = ((Number) ((e1_2) this.progressOrFieldState).getValue()).floatValue();
                    Theme light = Theme.Light;
                    Theme theme = (Theme) this.themeOrValueOrManager;
                    boolean active = this.$active;
                    List gradient;
                    // The light theme uses three fixed stops and ignores colors, colorState and
                    // active.
                    if (theme == light) {
                        V.r_2[] stops = new V.r_2[3];
                        long first = V.D_2.c(4294964213L);
                        stops[0] = new V.r_2(first);
                        long second = V.D_2.c(4293715707L);
                        stops[1] = new V.r_2(second);
                        long third = V.D_2.c(4292995323L);
                        stops[2] = new V.r_2(third);
                        gradient = l2.l_2.l0(stops);
                    } else {
                        Colors colors = (Colors) this.colorsOrMapping;
                        long primary = colors.primary;
                        V.r_2 start = new V.r_2(primary);
                        e1_2 colorState = (e1_2) this.colorStateOrManagerOrFocusRequester;
                        long blendTarget = ((V.r_2) colorState.getValue()).a;
                        long base = colors.primary;
                        // The middle stop is V.D_2.s applied to colors.primary and the color-state
                        // value with fraction 0.2. The end stop uses the same call with 0.64 when
                        // active and 0.25 when not.
                        long blended = V.D_2.s(base, blendTarget, 0.2F);
                        V.r_2 middle = new V.r_2(blended);
                        long endTarget = ((V.r_2) colorState.getValue()).a;
                        float fraction = active ? 0.64F : 0.25F;
                        V.r_2[] stops = new V.r_2[3];
                        stops[0] = start;
                        stops[1] = middle;
                        long end = V.D_2.s(base, endTarget, fraction);
                        stops[2] = new V.r_2(end);
                        gradient = l2.l_2.l0(stops);
                    }
                    // When inactive, the gradient runs from (0, 130) to (685, 400). When active it
                    // runs from (0, 260·p) to (800 − 230·p, 400); at p = 0.5 that is exactly the
                    // inactive geometry, and at p = 1 it is (0, 260) to (570, 400).
                    long startOffset = d0.c_2.d(0.0F, active ? 260.0F * progress : 130.0F);
                    long endOffset = d0.c_2.d(active ? 800.0F - progress * 230.0F : 685.0F, 400.0F);
                    X.d_2.f(drawScope, new V.x_2(gradient, null, startOffset, endOffset, 0), 0L, 0L, 0.0F, null, 126);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    i0.q_2 textLayout = (i0.q_2) obj;
                    w.q0_2 state = (w.q0_2) this.progressOrFieldState;
                    // The new layout is stored on the state and on any current layout result
                    // before the mode-specific work runs.
                    state.h = textLayout;
                    w.r0_2 layoutResult = state.d();
                    if (layoutResult != null) {
                        layoutResult.b = textLayout;
                    }
                    // Everything below runs only when $active is true; otherwise only the layout
                    // is stored.
                    if (this.$active) {
                        // In Selection mode, the manager gets o() or l() depending on state.l.
                        // Then m and n get y.L_2.e for the true and false sides, and o gets
                        // s0.x_2.b of the value's b. In Cursor mode only o is set, from the true
                        // side.
                        if (state.a() == w.E_2.Selection) {
                            if ((Boolean) state.l.getValue()) {
                                ((y.H_2) this.colorStateOrManagerOrFocusRequester).o();
                            } else {
                                ((y.H_2) this.colorStateOrManagerOrFocusRequester).l();
                            }
                            Boolean startVisible = y.L_2.e((y.H_2) this.colorStateOrManagerOrFocusRequester, true);
                            state.m.setValue(startVisible);
                            Boolean endVisible = y.L_2.e((y.H_2) this.colorStateOrManagerOrFocusRequester, false);
                            state.n.setValue(endVisible);
                            Boolean collapsed = s0.x_2.b(((y0.t_2) this.themeOrValueOrManager).b);
                            state.o.setValue(collapsed);
                        } else if (state.a() == w.E_2.Cursor) {
                            Boolean cursorVisible = y.L_2.e((y.H_2) this.colorStateOrManagerOrFocusRequester, true);
                            state.o.setValue(cursorVisible);
                        }
                        w.M_2.q(state, (y0.t_2) this.themeOrValueOrManager, (y0.o_2) this.colorsOrMapping);
                        w.r0_2 currentLayout = state.d();
                        if (currentLayout != null) {
                            y0.t_2 value = (y0.t_2) this.themeOrValueOrManager;
                            y0.o_2 mapping = (y0.o_2) this.colorsOrMapping;
                            y0.y_2 session = state.e;
                            // The y0.e_2 fields are written only when a session exists, state.b()
                            // holds, the inner layout is present with p() true, and a decoration
                            // layout exists.
                            if (session != null && state.b()) {
                                i0.q_2 innerLayout = currentLayout.b;
                                if (innerLayout != null && innerLayout.p()) {
                                    i0.q_2 decorationLayout = currentLayout.c;
                                    if (decorationLayout != null) {
                                        s0.w_2 text = currentLayout.a;
                                        CoordinatesLambda transform = new CoordinatesLambda(10, innerLayout);
                                        U.d_2 innerBounds = y.z_2.d(innerLayout);
                                        U.d_2 decorationBounds = innerLayout.w(decorationLayout, false);
                                        // Only the session currently held in session.a.b may
                                        // write, so a stale session leaves the shared fields
                                        // untouched.
                                        if (Intrinsics.areEqual((y0.y_2) session.a.b.get(), session)) {
                                            y0.e_2 monitor = session.b.l;
                                            // All six fields change under the monitor.c lock, so a
                                            // reader holding it never sees a mix of old and new
                                            // values. a() is called inside the lock, and only when
                                            // e or d is set.
                                            synchronized (monitor.c) {
                                                monitor.j = value;
                                                monitor.l = mapping;
                                                monitor.k = text;
                                                monitor.m = transform;
                                                monitor.n = innerBounds;
                                                monitor.o = decorationBounds;
                                                if (monitor.e || monitor.d) {
                                                    monitor.a();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    long position = ((U.c_2) obj).a_3;
                    // This is true only when $active is false. ShowKeyboard is sent only in that
                    // case, and only while the connection's b holds a session.
                    boolean showKeyboard = !this.$active;
                    w.q0_2 state = (w.q0_2) this.progressOrFieldState;
                    // When state.b() is false, a() is called on the focus requester and no
                    // keyboard command is sent.
                    if (!state.b()) {
                        ((T.j_2) this.colorStateOrManagerOrFocusRequester).a();
                    } else if (showKeyboard) {
                        D0_2 inputSession = state.c;
                        if (inputSession != null) {
                            y0.u connection = ((l0.f0_2) inputSession).a;
                            if ((y0.y_2) connection.b.get() != null) {
                                connection.a.a(y0.v_2.ShowKeyboard);
                            }
                        }
                    }
                    if (state.b()) {
                        // Outside Selection mode a tap needs a layout result; without one, the tap
                        // changes nothing.
                        if (state.a() != w.E_2.Selection) {
                            w.r0_2 layoutResult = state.d();
                            if (layoutResult != null) {
                                // Outside Selection mode the tap collapses the selection to the
                                // tapped offset after mapping it through the stored mapping.
                                int offset = layoutResult.b(position, true);
                                int mappedOffset = ((y0.o_2) this.colorsOrMapping).a(offset);
                                y0.t_2 newValue = y0.t_2.a((y0.t_2) state.d.j, null, j0.c_2.j(mappedOffset, mappedOffset), 5);
                                state.t.k(newValue);
                                // Cursor mode is set only when state.a.a.a is nonempty. A tap on
                                // empty text still sends the new value but leaves the mode as it
                                // was.
                                if (state.a.a.a.length() > 0) {
                                    w.E_2 cursor = w.E_2.Cursor;
                                    state.k.setValue(cursor);
                                }
                            }
                        } else {
                            // In Selection mode the raw tap position goes to the manager's g
                            // without being mapped.
                            U.c_2 point = new U.c_2(position);
                            ((y.H_2) this.themeOrValueOrManager).g(point);
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
