/*
 * Shows the current UiState message, if there is one, as a short Toast, then replaces
 * viewModel.state with a UiState.copy of its latest value. j creates a new instance through m
 * bound to the given continuation, runs q with the unit value, and returns unit whatever q yields.
 * The message is read from the uiState holder, but the write goes to viewModel.state.
 */
package app.main;

import kotlin.ResultKt;
import D.e1_2;
import D.g0_2;

import I2.B_2;

import L2.N_2;

import android.widget.Toast;

import com.zenmefen.vpn.MainActivity;

import app.update.MainViewModel;
import app.update.UiState;

public final class MessageToastEffect extends r2.i_2 implements y2.e_2 {
    public final e1_2 uiState;
    public final MainActivity activity;

    public MessageToastEffect(final g0_2 uiState, final MainActivity activity, final p2.d_2 continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.activity = activity;
    }

    @Override
    public final Object j(final Object o, final Object o2) {
        final MessageToastEffect effect = (MessageToastEffect)this.m((B_2)o, (p2.d_2)o2);
        final k2.k_2 unit = k2.k_2.a;
        effect.q(unit);
        return unit;
    }

    @Override
    public final p2.d_2 m(final Object o, final p2.d_2 continuation) {
        final MainActivity activity = this.activity;
        return new MessageToastEffect((g0_2)this.uiState, activity, continuation);
    }

    @Override
    public final Object q(final Object o) {
        ResultKt.throwOnFailure(o);
        final String message = ((UiState)this.uiState.getValue()).message;
        // A null message skips both the Toast and the state write.
        if (message != null) {
            final MainActivity activity = this.activity;
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, message, 0).show();
            final MainViewModel viewModel = activity.getViewModel();
            // Clear the shown message with a compare-and-set retry loop
            N_2 stateFlow;
            Object value;
            // The loop exits only when i returns true. Each retry re-reads viewModel.state, so the
            // copy is always built from its latest value.
            do {
                stateFlow = viewModel.state;
                value = stateFlow.getValue();
            } while (!stateFlow.i(value, UiState.copy((UiState)value, null, null, null, null, null, false, false, null, null, false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147483391)));
        }
        return k2.k_2.a;
    }
}
