/*
 * Immutable value holding a group label, display name, package name and verified flag, with
 * equality and hashing over all four fields so rules can be compared or kept in hashed
 * collections.
 */
package app.proxy;

import kotlin.jvm.internal.Intrinsics;

public final class AndroidAppRule {
    public final String group;
    public final String name;
    public final String packageName;
    public final boolean verified;

    public AndroidAppRule(String group, String name, String packageName, boolean verified) {
        this.group = group;
        this.name = name;
        this.packageName = packageName;
        this.verified = verified;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AndroidAppRule)) {
            return false;
        }
        AndroidAppRule androidAppRule = (AndroidAppRule) other;
        // Fields are compared null-tolerantly through Intrinsics.areEqual, and the flag by plain
        // ==.
        return Intrinsics.areEqual(this.group, androidAppRule.group) && Intrinsics.areEqual(this.name, androidAppRule.name) && Intrinsics.areEqual(this.packageName, androidAppRule.packageName) && this.verified == androidAppRule.verified;
    }

    public final int hashCode() {
        // Hashing needs a non-null group, because group.hashCode() is called directly while the
        // constructor accepts null.
        return Boolean.hashCode(this.verified) + w.F_2.d(this.packageName, w.F_2.d(this.name, this.group.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        return "AndroidAppRule(group=" + this.group + ", name=" + this.name + ", packageName=" + this.packageName + ", verified=" + this.verified + ")";
    }
}
