package unnamed;

import java.util.Comparator;

/**
 * Orders cookies by their latest use in the owning cookie manager, least recent first; a cookie
 * it does not track counts as never used.
 */
public final class CookieComparator implements Comparator {
    public final int kind;
    public final TimestampedCookieManager owner;

    public CookieComparator(int kind, TimestampedCookieManager owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(accessTime(first), accessTime(second));
    }

    private long accessTime(Object cookie) {
        CookieTimestamp timestamp = (CookieTimestamp) this.owner.cookieAccessMap.get(cookie);
        return timestamp != null ? timestamp.accessTime : 0L;
    }
}
