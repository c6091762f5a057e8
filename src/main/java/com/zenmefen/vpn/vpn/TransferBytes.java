/*
 * Value pair of received and sent byte counts; two instances are equal exactly when both counts
 * match.
 */
package com.zenmefen.vpn.vpn;

public final class TransferBytes {
    public final long received;
    public final long sent;

    public TransferBytes(long received, long sent) {
        this.received = received;
        this.sent = sent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransferBytes)) {
            return false;
        }
        TransferBytes other = (TransferBytes) obj;
        return this.received == other.received && this.sent == other.sent;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * hash(received) + hash(sent), so instances that are equal get equal
        // hashes.
        return Long.hashCode(this.sent) + (Long.hashCode(this.received) * 31);
    }

    @Override
    public final String toString() {
        // Example: received 10 and sent 5 print as TransferBytes(received=10, sent=5).
        StringBuilder sb = new StringBuilder("TransferBytes(received=");
        sb.append(this.received);
        sb.append(", sent=");
        sb.append(this.sent);
        sb.append(")");
        return sb.toString();
    }
}
