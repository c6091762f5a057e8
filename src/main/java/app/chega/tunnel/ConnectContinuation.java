package app.chega.tunnel;

import kotlin.coroutines.Continuation;
import app.proxy.ServerItem;
import app.proxy.SettingsStore;
import continuation.BaseContinuation;

import java.util.ArrayList;

public final class ConnectContinuation extends BaseContinuation {
    public SettingsStore settingsStore;
    public ArrayList candidates;
    public ServerItem server;
    public Object result;
    public int label;
    public final XrayCoreCallbacks this$0;

    public ConnectContinuation(XrayCoreCallbacks xrayCoreCallbacks, Continuation continuation) {
        super(continuation);
        this.this$0 = xrayCoreCallbacks;
    }

    /**
     * Resumes by calling pickServer with a null argument, so whatever it needs on resume must come
     * from these fields.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and leaves the low bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pickServer(null, this);
    }
}
