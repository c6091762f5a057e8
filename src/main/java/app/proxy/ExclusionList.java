/*
 * Immutable value holding a list of app package names, a list of domain suffixes and a version
 * number. equals and hashCode both cover all three fields.
 */
package app.proxy;

import java.util.List;

public final class ExclusionList {
    public final List<String> androidApps;
    public final List<String> directSuffix;
    public final int version;

    public ExclusionList(List<String> androidApps, List<String> directSuffix, int version) {
        this.androidApps = androidApps;
        this.directSuffix = directSuffix;
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExclusionList)) {
            return false;
        }
        ExclusionList exclusionList = (ExclusionList) obj;
        // The lists are compared with z2.h_2.a and the version with ==.
        return z2.h_2.a(this.androidApps, exclusionList.androidApps) && z2.h_2.a(this.directSuffix, exclusionList.directSuffix) && this.version == exclusionList.version;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier scheme, (androidApps * 31 + directSuffix) * 31 + version,
        // over the same three fields that equals compares.
        return Integer.hashCode(this.version) + ((this.directSuffix.hashCode() + (this.androidApps.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ExclusionList(androidApps=" + this.androidApps + ", directSuffix=" + this.directSuffix + ", version=" + this.version + ")";
    }
}
