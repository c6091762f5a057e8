/*
 * Wraps a server id string so that equality, hashing and printing all depend only on that string;
 * a null id is rejected when the object is built.
 */
package app.widget;

import kotlin.jvm.internal.Intrinsics;

public final class ServerId {
    public final String id;

    public ServerId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerId)) {
            return false;
        }
        return Intrinsics.areEqual(this.id, ((ServerId) obj).id);
    }

    public final int hashCode() {
        return this.id.hashCode();
    }

    public final String toString() {
        return "Server(id=" + this.id + ")";
    }
}
