/*
 * Holds the traffic counters, traffic limit and expiry time of a subscription as immutable values.
 * isExpired() compares them with the clock. The class has value-based equality and a readable
 * toString.
 */
package app.proxy;

/** Квота и срок действия подписки. */
public final class SubscriptionInfo {
    public final long upload, download, total, expireUnix;   // total = 0 — без ограничения по трафику

    public SubscriptionInfo(long upload, long download, long total, long expireUnix) {
        this.upload = upload;
        this.download = download;
        this.total = total;
        this.expireUnix = expireUnix;
    }

    public final boolean isExpired() {
        // expireUnix is in seconds and is multiplied by 1000 to compare with the clock in
        // milliseconds, and a value of 0 or below means no expiry date. For example, with total
        // 100, upload 60 and download 40, the used 100 is not below 100, so the subscription
        // counts as expired even if its date has not passed.
        if (this.expireUnix <= 0 || this.expireUnix * 1000 > System.currentTimeMillis()) {
            if (this.total <= 0 || this.upload + this.download < this.total) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionInfo)) {
            return false;
        }
        SubscriptionInfo subscriptionInfo = (SubscriptionInfo) obj;
        // Equal only when all four counters match exactly.
        return this.upload == subscriptionInfo.upload && this.download == subscriptionInfo.download && this.total == subscriptionInfo.total && this.expireUnix == subscriptionInfo.expireUnix;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int result = Long.hashCode(this.upload) * 31;
        result = (Long.hashCode(this.download) + result) * 31;
        result = (Long.hashCode(this.total) + result) * 31;
        return Long.hashCode(this.expireUnix) + result;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SubscriptionInfo(upload=" + this.upload + ", download=" + this.download + ", total=" + this.total + ", expireUnix=" + this.expireUnix + ")";
    }
}
