/*
 * Holds one parsed update offer: version code and name, download url, sha256 hex, notes and a
 * mandatory flag. AppUpdater.parseUpdateInfo builds it only after its version, url and hash checks
 * pass. Instances from there therefore carry a version above 60 and a 64-character lowercase hash.
 */
package app.proxy;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {
    public final int versionCode;
    public final String versionName;
    public final String url;
    public final String sha256;
    public final String notes;
    public final boolean mandatory;

    /**
     * The constructor does no validation, so any other caller has to enforce those rules itself.
     */
    public UpdateInfo(int versionCode, String versionName, String url, String sha256, String notes, boolean mandatory) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.url = url;
        this.sha256 = sha256;
        this.notes = notes;
        this.mandatory = mandatory;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateInfo)) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) other;
        return this.versionCode == updateInfo.versionCode && Intrinsics.areEqual(this.versionName, updateInfo.versionName) && Intrinsics.areEqual(this.url, updateInfo.url) && Intrinsics.areEqual(this.sha256, updateInfo.sha256) && Intrinsics.areEqual(this.notes, updateInfo.notes) && this.mandatory == updateInfo.mandatory;
    }

    public final int hashCode() {
        // The hash covers the same six fields that equals compares.
        return Boolean.hashCode(this.mandatory) + w.F_2.d(this.notes, w.F_2.d(this.sha256, w.F_2.d(this.url, w.F_2.d(this.versionName, Integer.hashCode(this.versionCode) * 31, 31), 31), 31), 31);
    }

    public final String toString() {
        return "UpdateInfo(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", url=" + this.url + ", sha256=" + this.sha256 + ", notes=" + this.notes + ", mandatory=" + this.mandatory + ")";
    }
}
