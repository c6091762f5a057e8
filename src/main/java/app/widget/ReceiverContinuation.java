package app.widget;

import android.content.Context;

import com.zenmefen.vpn.widget.WidgetActionReceiver;

import kotlin.coroutines.Continuation;
import r2.ContinuationImpl;

/**
 * Holds the suspended state of connectVpn so the call can resume later with the saved receiver and
 * context.
 */
public final class ReceiverContinuation extends ContinuationImpl {
    public Object result;
    public final WidgetActionReceiver receiver;
    public WidgetActionReceiver savedReceiver;
    public Context savedContext;
    public int label;

    public ReceiverContinuation(WidgetActionReceiver widgetActionReceiver, Continuation continuation) {
        super(continuation);
        this.receiver = widgetActionReceiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in the sign bit and keeps the lower state bits of label.
        this.label |= Integer.MIN_VALUE;
        int flags = WidgetActionReceiver.DEFAULT_FLAGS;
        return this.receiver.connectVpn(null, this);
    }
}
