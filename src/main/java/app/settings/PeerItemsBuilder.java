/*
 * Registers the peer cards with a lazy list: when invoked on a LazyListScope it adds one interval
 * covering every entry of the captured list. The interval carries key and content-type lambdas
 * over that list, plus a composable wrapping a PeerItemRow built from the same captured values.
 * The row therefore indexes the very list whose size was registered.
 */
package app.settings;

import androidx.compose.runtime.MutableState;

import app.update.Colors;
import app.vpn.tunnel.IntermediateResults;
import app.vpn.tunnel.LazyListScope;

import callbacks.ModifierFunction;

import items.ItemLambda;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import lambdas.ComposableLambda;

public final class PeerItemsBuilder extends Lambda implements Function1 {
    public final List peers;
    public final Colors color;
    public final long errorColor;
    public final long activeColor;
    public final long secondaryColor;
    public final boolean disabled;
    public final Function1 onEdit;
    public final MutableState removeId;

    public PeerItemsBuilder(List peers, Colors color, long errorColor, long activeColor, long secondaryColor, boolean disabled, ModifierFunction onEdit, MutableState removeId) {
        super(1);
        this.peers = peers;
        this.color = color;
        this.errorColor = errorColor;
        this.activeColor = activeColor;
        this.secondaryColor = secondaryColor;
        this.disabled = disabled;
        this.onEdit = onEdit;
        this.removeId = removeId;
    }

    @Override
    public final Object invoke(Object scopeArg) {
        LazyListScope scope = (LazyListScope) scopeArg;
        // Throws if the receiver is null, before the list is touched.
        Intrinsics.checkNotNullParameter(scope, "$this$LazyColumn");
        List list = this.peers;
        int size = list.size();
        ItemLambda itemKeys = new ItemLambda(8, list);
        ItemLambda itemContentTypes = new ItemLambda(9, list);
        boolean disabled = this.disabled;
        ModifierFunction onEdit = (ModifierFunction) this.onEdit;
        Colors colors = this.color;
        long errorColor = this.errorColor;
        long activeColor = this.activeColor;
        long secondaryColor = this.secondaryColor;
        MutableState removeId = this.removeId;
        PeerItemRow row = new PeerItemRow(list, colors, errorColor, activeColor, secondaryColor, disabled, onEdit, removeId);
        // The fixed key and the flag true are passed through unchanged. One PeerItemRow instance
        // serves every index.
        ComposableLambda composableLambda = new ComposableLambda(-632812321, row, true);
        IntermediateResults itemContent = new IntermediateResults(itemKeys, itemContentTypes, composableLambda);
        // The count comes from size() at this moment. An empty list adds an interval of zero
        // items, so no card is drawn.
        scope.intervals.addInterval(size, itemContent);
        return Unit.INSTANCE;
    }
}
