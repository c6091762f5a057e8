/*
 * Wraps one url string as a value. Equality compares the url null-tolerantly, but hashCode calls
 * url.hashCode() directly, so hashing needs a non-null url. toString labels it Ok.
 */
package app.proxy;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessUrl {
    public final String url;

    public SuccessUrl(String url) {
        this.url = url;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuccessUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.url, ((SuccessUrl) other).url);
    }

    public final int hashCode() {
        return this.url.hashCode();
    }

    public final String toString() {
        return "Ok(url=" + this.url + ")";
    }
}
