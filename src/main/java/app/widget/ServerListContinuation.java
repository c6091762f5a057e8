package app.widget;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

import kotlin.coroutines.Continuation;
import r2.ContinuationImpl;

/**
 * Keeps the sendPings state across suspension: the context, the server list and the map by id.
 */
public final class ServerListContinuation extends ContinuationImpl {
    public Context Context;
    public List servers;
    public LinkedHashMap serversById;
    public Object result;
    public int label;

    public ServerListContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        // ORs in the sign bit and keeps the lower state bits.
        this.label |= Integer.MIN_VALUE;
        return WidgetController.sendPings(null, this);
    }
}
