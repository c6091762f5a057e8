/*
 * Kotlin lambda of arity two whose behavior depends on kind. Kind 0 orders two ServerItems by
 * comparing (name, host) pairs with CountryResolver.keyComparator. Every other kind treats the
 * arguments as an attempt index and a URL and calls SubscriptionFetcher.requestSubscription.
 * ITEM_COMPARATOR and PING_FUNCTION are the shared instances for kinds 0 and 1.
 */
package app.proxy;

import app.sorting.PairComparator;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServerFunction extends Lambda implements Function2 {
    public static final ServerFunction ITEM_COMPARATOR = new ServerFunction(2, 0);
    public static final ServerFunction PING_FUNCTION = new ServerFunction(2, 1);
    public final int kind;

    public ServerFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // orders items by name, then by host
                ServerItem left = (ServerItem) first;
                ServerItem right = (ServerItem) second;
                PairComparator pairComparator = CountryResolver.keyComparator;
                // hostOf throws MatchFailure for items that are neither ServerProfile nor
                // AwgProfile, so both items must be one of those.
                return pairComparator.compare(new k2.e_2(left.getName(), CountryResolver.hostOf(left)), new k2.e_2(right.getName(), CountryResolver.hostOf(right)));
            default:
                // the first attempt gets a longer timeout
                int attempt = ((Number) first).intValue();
                String url = (String) second;
                Intrinsics.checkNotNullParameter(url, "u");
                // Attempt 0 passes 20000 and any other attempt passes 10000.
                return SubscriptionFetcher.requestSubscription(url, attempt == 0 ? 20000 : 10000);
        }
    }
}
