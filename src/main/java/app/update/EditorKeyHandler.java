/*
 * Wraps one delegate object whose role depends on the method used: a w.I_2 key mapper that gets
 * unmatched key events, a y.H_2 manager for starting and extending selections, or a Flow whose
 * collection is forwarded with a wrapped collector. Each method casts delegate to the type it
 * needs, so an instance only works with the methods that match what it was built with. The b
 * method does not touch the delegate and fits an offset against a container size.
 */
package app.update;

import android.os.Build;
import android.view.KeyEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class EditorKeyHandler implements Flow, o.l_2, w.I_2 {

    /**
     * Shared by every role and set by the constructors; a cast to the wrong type throws
     * ClassCastException.
     */
    public Object delegate;

    public EditorKeyHandler(Object delegate) {
        this.delegate = delegate;
    }

    public EditorKeyHandler(int variant) {
        switch (variant) {
            case 4:
                // Variant 4 picks d1.d_2 with 8 when SDK_INT is 28 or higher and with 9 otherwise;
                // every other variant takes o.k_2.b.
                this.delegate = Build.VERSION.SDK_INT >= 28 ? new d1.d_2(8, false) : new d1.d_2(9, false);
                return;
            default:
                {
                    o.k_2 instance = o.k_2.a;
                    this.delegate = o.k_2.b;
                    return;
                }
        }
    }

    /**
     * Modifier branches are tried in the order Shift+Ctrl, Ctrl, Shift, Alt, and only the first
     * that matches is searched, so Ctrl+Alt uses the Ctrl table and Shift+Ctrl never falls back to
     * it. For example, Shift+Ctrl with key W_2.i yields 35, while Ctrl alone with the same key
     * yields 4.
     */
    @Override
    public int a(KeyEvent keyEvent) {
        boolean shiftPressed = keyEvent.isShiftPressed();
        int command = 0;
        if (shiftPressed && keyEvent.isCtrlPressed()) {
            long keyCode = B2.a_2.e(keyEvent.getKeyCode());
            if (d0.a_2.a(keyCode, w.W_2.i)) {
                command = 35;
            } else if (d0.a_2.a(keyCode, w.W_2.j)) {
                command = 36;
            } else if (d0.a_2.a(keyCode, w.W_2.k)) {
                command = 38;
            } else if (d0.a_2.a(keyCode, w.W_2.l)) {
                command = 37;
            }
        } else if (keyEvent.isCtrlPressed()) {
            long keyCode2 = B2.a_2.e(keyEvent.getKeyCode());
            if (d0.a_2.a(keyCode2, w.W_2.i)) {
                command = 4;
            } else if (d0.a_2.a(keyCode2, w.W_2.j)) {
                command = 3;
            } else if (d0.a_2.a(keyCode2, w.W_2.k)) {
                command = 6;
            } else if (d0.a_2.a(keyCode2, w.W_2.l)) {
                command = 5;
            } else if (d0.a_2.a(keyCode2, w.W_2.c)) {
                command = 20;
            } else if (d0.a_2.a(keyCode2, w.W_2.t)) {
                command = 23;
            } else if (d0.a_2.a(keyCode2, w.W_2.s)) {
                command = 22;
            } else if (d0.a_2.a(keyCode2, w.W_2.h)) {
                command = 43;
            }
        } else if (keyEvent.isShiftPressed()) {
            long keyCode3 = B2.a_2.e(keyEvent.getKeyCode());
            if (d0.a_2.a(keyCode3, w.W_2.o)) {
                command = 41;
            } else if (d0.a_2.a(keyCode3, w.W_2.p)) {
                command = 42;
            }
        } else if (keyEvent.isAltPressed()) {
            long keyCode4 = B2.a_2.e(keyEvent.getKeyCode());
            if (d0.a_2.a(keyCode4, w.W_2.s)) {
                command = 24;
            } else if (d0.a_2.a(keyCode4, w.W_2.t)) {
                command = 25;
            }
        }
        // Zero means no mapping matched, so the event goes to the delegate key mapper.
        return command == 0 ? ((w.I_2) this.delegate).a(keyEvent) : command;
    }

    /**
     * Returns 0 when the span from offset to offset+size fits inside the container or overhangs
     * both ends. Otherwise it returns whichever of offset and the trailing overflow has the
     * smaller magnitude, with ties going to the overflow. Example: offset 30, size 100 and
     * container 110 give trailing 130 and overflow 20; 30 is not below 20, so the result is 20.
     */
    public float b(float offset, float size, float containerSize) {
        float trailingEdge = size + offset;
        if (offset >= 0.0F && trailingEdge <= containerSize || offset < 0.0F && trailingEdge > containerSize) {
            offset = 0.0F;
        } else {
            float abs = Math.abs(offset);
            float overflow = trailingEdge - containerSize;
            if (!(abs < Math.abs(overflow))) {
                offset = overflow;
            }
        }
        return offset;
    }

    /**
     * Returns false for empty text or when the state has no layout result. Otherwise it calls
     * y.H_2.c from the current value to position with the fourth argument false, unlike
     * startSelection.
     */
    public boolean extendSelection(long position, B1.b_2 adjustment) {
        y.H_2 manager = (y.H_2) this.delegate;
        if (manager.k().a.a.length() == 0) {
            return false;
        }
        w.q0_2 state = manager.d;
        if (state != null && state.d() != null) {
            y.H_2.c(manager, manager.k(), position, false, false, adjustment, false);
            return true;
        }
        return false;
    }

    public void finishSelection() {}

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        A.x_2 wrapped = new A.x_2(3, collector);
        // The delegate's result is returned as-is only when it suspended; any other completion is
        // reported as Unit.
        Object result = ((Flow) this.delegate).collect(wrapped, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses the same empty-text and missing-layout guards as extendSelection. Before y.H_2.c runs,
     * a() is called on field i if it is set, position is stored in k, p is reset to -1 and h(true)
     * is called; c then gets k as the position with its fourth argument true.
     */
    public boolean startSelection(long position, B1.b_2 adjustment) {
        y.H_2 manager = (y.H_2) this.delegate;
        if (manager.k().a.a.length() == 0) {
            return false;
        }
        w.q0_2 state = manager.d;
        if (state != null && state.d() != null) {
            T.j_2 focusRequester = manager.i;
            if (focusRequester != null) {
                focusRequester.a();
            }
            manager.k = position;
            manager.p = -1;
            manager.h(true);
            y.H_2.c(manager, manager.k(), manager.k, true, false, adjustment, false);
            return true;
        }
        return false;
    }

    public EditorKeyHandler() {}
}
