/*
 * Immutable record of one chosen server item, with a nullable Integer ms and a fallback flag,
 * compared and hashed over all three.
 */
package app.proxy;

import kotlin.jvm.internal.Intrinsics;

public final class ServerPick {
    public final ServerItem item;
    /**
     * Nullable: equals treats two nulls as equal, and hashCode counts a null as 0.
     */
    public final Integer ms;
    public final boolean fallback;

    public ServerPick(ServerItem item, Integer ms, boolean fallback) {
        // Only item is required non-null; ms may be absent.
        Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
        this.ms = ms;
        this.fallback = fallback;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServerPick)) {
            return false;
        }
        ServerPick serverPick = (ServerPick) other;
        return Intrinsics.areEqual(this.item, serverPick.item) && Intrinsics.areEqual(this.ms, serverPick.ms) && this.fallback == serverPick.fallback;
    }

    public final int hashCode() {
        int hashCode = this.item.hashCode() * 31;
        Integer num = this.ms;
        return Boolean.hashCode(this.fallback) + ((hashCode + (num == null ? 0 : num.hashCode())) * 31);
    }

    public final String toString() {
        // The label printed is Pick, not the class name, so log searches need that prefix.
        return "Pick(item=" + this.item + ", ms=" + this.ms + ", fallback=" + this.fallback + ")";
    }
}
