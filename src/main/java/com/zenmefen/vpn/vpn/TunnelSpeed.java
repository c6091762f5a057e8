/*
 * Value pair of download and upload text. equals compares both fields through Objects.equals, so
 * matching nulls also count as equal.
 */
package com.zenmefen.vpn.vpn;

public final class TunnelSpeed {
    public final String download;
    public final String upload;

    public TunnelSpeed(String download, String upload) {
        this.download = download;
        this.upload = upload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TunnelSpeed)) {
            return false;
        }
        TunnelSpeed other = (TunnelSpeed) obj;
        return java.util.Objects.equals(this.download, other.download) && java.util.Objects.equals(this.upload, other.upload);
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * hash(download) + hash(upload), so instances that are equal get equal
        // hashes.
        return this.upload.hashCode() + (this.download.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Example: download "a" and upload "b" print as TunnelSpeed(download=a, upload=b).
        StringBuilder sb = new StringBuilder("TunnelSpeed(download=");
        sb.append(this.download);
        sb.append(", upload=");
        sb.append(this.upload);
        sb.append(")");
        return sb.toString();
    }
}
