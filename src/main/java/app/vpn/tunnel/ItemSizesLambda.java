/*
 * Two-argument function that ignores its MeasureScope and returns a two-element list: the resolved
 * start size and then the end size from the session's store.
 */
package app.vpn.tunnel;

import support.SizeValue;
import measure.MeasureScope;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ItemSizesLambda extends Lambda implements Function2 {
    public static final ItemSizesLambda INSTANCE = new ItemSizesLambda(2);

    @Override
    public final Object invoke(Object object, Object object2) {
        MeasureScope measureScope = (MeasureScope) object;
        TunnelSession tunnelSession = (TunnelSession) object2;
        // Both values are cast to SizeValue, so any other type in start or end throws
        // ClassCastException; neither value is cached between calls.
        return CollectionsKt.listOf(new Integer[]{((SizeValue) tunnelSession.store.start).resolve(), ((SizeValue) tunnelSession.store.end).resolve()});
    }

    public ItemSizesLambda(int arity) {
        super(arity);
    }
}
