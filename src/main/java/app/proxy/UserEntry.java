/*
 * Value object with an id, type, data string and name, compared and hashed over all four.
 */
package app.proxy;

import kotlin.jvm.internal.Intrinsics;

public final class UserEntry {
    public final String id;
    public final String type;
    public final String data;
    public final String name;

    public UserEntry(String id, String type, String data, String name) {
        // Only id and data are required non-null; type and name may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(data, "data");
        this.id = id;
        this.type = type;
        this.data = data;
        this.name = name;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserEntry)) {
            return false;
        }
        UserEntry userEntry = (UserEntry) other;
        return Intrinsics.areEqual(this.id, userEntry.id) && Intrinsics.areEqual(this.type, userEntry.type) && Intrinsics.areEqual(this.data, userEntry.data) && Intrinsics.areEqual(this.name, userEntry.name);
    }

    public final int hashCode() {
        // A null name adds 0 instead of failing.
        return (this.name == null ? 0 : this.name.hashCode()) + w.F_2.d(this.data, w.F_2.d(this.type, this.id.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        // Prints the full data string.
        return "UserEntry(id=" + this.id + ", type=" + this.type + ", data=" + this.data + ", name=" + this.name + ")";
    }
}
