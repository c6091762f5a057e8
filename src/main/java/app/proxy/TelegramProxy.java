/*
 * Value object of four strings, compared and hashed over all of them.
 */
package app.proxy;

import kotlin.jvm.internal.Intrinsics;

public final class TelegramProxy {
    public final String name;
    public final String link;
    public final String id;
    public final String baseLink;

    public TelegramProxy(String name, String link, String id, String baseLink) {
        // Only id and baseLink are checked for null; name and link may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(baseLink, "baseLink");
        this.name = name;
        this.link = link;
        this.id = id;
        this.baseLink = baseLink;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TelegramProxy)) {
            return false;
        }
        TelegramProxy telegramProxy = (TelegramProxy) other;
        return Intrinsics.areEqual(this.name, telegramProxy.name) && Intrinsics.areEqual(this.link, telegramProxy.link) && Intrinsics.areEqual(this.id, telegramProxy.id) && Intrinsics.areEqual(this.baseLink, telegramProxy.baseLink);
    }

    public final int hashCode() {
        // A null name counts as 0, so entries without a name can still be hashed.
        int hashCode = this.name == null ? 0 : this.name.hashCode();
        return this.baseLink.hashCode() + w.F_2.d(this.id, w.F_2.d(this.link, hashCode * 31, 31), 31);
    }

    public final String toString() {
        // Prints all four fields, including the full link.
        return "TelegramProxy(name=" + this.name + ", link=" + this.link + ", id=" + this.id + ", baseLink=" + this.baseLink + ")";
    }
}
